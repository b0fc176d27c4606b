/*
 * Process-wide, synchronized list of at most five entries kept in ascending timestamp order.
 * insert puts each new entry in its place and trims the oldest, and latest hands back the newest
 * entry unless it has expired.
 */
package co.belrabex.hypersnapsdk.helpers;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class RecentResultCache
{
    private static List<Entry> recent = new ArrayList<>();
    private static int capacity = 5;

    public synchronized static Entry latest()
    {
        if(recent.size()==0){ return null; }
        Entry entry = recent.get(recent.size()-1);
        // Only the newest entry is checked; older live entries are never returned here.
        if(entry.isExpired()) { return null; }
        return entry;
    }

    public synchronized static void insert(Entry entry)
    {
        // The scan drops expired entries it passes and stops at the first entry with a strictly
        // later timestamp. With timestamps [10, 30], inserting 20 gives index 1, so the list
        // becomes [10, 20, 30]. An equal timestamp goes after the existing one.
        int idx=0;
        for(Iterator<Entry> iterator = recent.iterator(); iterator.hasNext();){
            Entry candidate = iterator.next();
            if(candidate.isExpired()){
                iterator.remove();
                continue;
            }
            if(candidate.getTimestamp() > entry.getTimestamp()) {
                break;
            }
            idx++;
        }
        recent.add(idx, entry);
        // Removing index 0 drops the oldest entry once the list exceeds capacity.
        if(recent.size() > capacity) {
            recent.remove(0);
        }
    }

    public static class Entry
    {
        private List<Float> values;

        private long timestamp;
        private long lastAccess;

        public Entry(long timestamp) {
            this.timestamp = timestamp;
        }

        public List<Float> getValues() { return values;  }

        public void setLastAccess(long ts) {
            lastAccess = ts;
        }

        public void setValues(List<Float> values) {
            this.values = values;
        }

        public long getTimestamp() {
            return timestamp;
        }

        public float getLeft(){
            return values.get(0);
        }

        public float getTop(){
            return values.get(1);
        }

        public float getRight(){
            return values.get(2);
        }

        public float getBottom(){
            return values.get(3);
        }

        /**
         * An entry expires 1500 ms after its last access or 1700 ms after its timestamp.
         * lastAccess starts at 0, so it counts as expired until setLastAccess is given a recent
         * time.
         */
        public boolean isExpired(){
            return (lastAccess + 1500 < System.currentTimeMillis()) ||
                (timestamp + 1700 < System.currentTimeMillis());
        }
    }
}
