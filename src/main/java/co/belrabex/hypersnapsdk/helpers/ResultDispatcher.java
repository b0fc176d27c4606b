/*
 * Converts every contour of a session with session.convert and appends each result to the given
 * list. It then passes that list, with no box, to the owner's callback.
 */
package co.belrabex.hypersnapsdk.helpers;

import java.util.ArrayList;
import java.util.List;

class ResultDispatcher implements Runnable{

    final FrameAnalyzer.Session session;

    final List results;

    ResultDispatcher(FrameAnalyzer.Session s, List results)
    {
        session = s;
        this.results = results;
    }

    public void run()
    {
        for (ArrayList<Float> cont: session.contours)
        {
            ArrayList<Integer> conv = session.convert(session.sizes, cont);
            results.add(conv);
        }
        if(session.owner.callback != null)
        {
            // The box argument is null here; the contours travel in the last argument.
            session.owner.callback.onFrame(null, session.entry, session.owner.frameWidth, session.owner.frameHeight, results);
        }

    }
}
