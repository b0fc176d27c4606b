/*
 * Runnable that widens a session's detected box by 35% of its width on each side and 45% of its
 * height on top and bottom, turns it into clamped 0..100 values, and stores them on the session
 * entry. It then puts that entry in RecentResultCache and passes the converted coordinates to the
 * owner's callback.
 */
package co.belrabex.hypersnapsdk.helpers;

import java.util.ArrayList;

class BoxNormalizeTask implements Runnable {

    final FrameAnalyzer.Session session;

    BoxNormalizeTask(FrameAnalyzer.Session s)
    {
        session = s;
    }

    public void run()
    {
        ArrayList<Float> vals = new ArrayList<>();

        float scaleFactorX = 0.35F;
        float scaleFactorY = 0.45F;
        float length = session.coords.get(4) - session.coords.get(0);
        float height = session.coords.get(5) - session.coords.get(1);
        // Example: with coords 0 and 4 at 0.1 and 0.5, length is 0.4 and marginX is 0.14, so left
        // is 100*(0.1-0.14) = -4, clamped to 0.
        float marginX = length * scaleFactorX;
        float marginY = height * scaleFactorY;

        // Widen the box by the margins and clamp it to the 0..100 percent range
        float left = (100 * (session.coords.get(0) - marginX)) < 0 ? 0 :(100 * (session.coords.get(0) - marginX));
        float top = (100 * (session.coords.get(1) - marginY)) < 0 ? 0  : (100 * (session.coords.get(1) - marginY));
        float right = (100 * (session.coords.get(4) + marginX)) > 100 ? 100 : (100 * (session.coords.get(4) + marginX));
        float bottom = (100 * (session.coords.get(5) + marginY)) > 100 ? 100 : (100 * (session.coords.get(5) + marginY));

        vals.add(left);
        vals.add(top);
        vals.add(right);
        vals.add(bottom);

        session.entry.setValues(vals);

        RecentResultCache.insert(session.entry);

        // Conversion uses the raw coords, not the widened percentages stored above.
        ArrayList<Integer> conv = session.convert(session.sizes, session.coords);

        if(session.owner.callback != null)
        {
            session.owner.callback.onFrame(conv, session.entry, session.owner.frameWidth, session.owner.frameHeight, null);
        }
    }
}
