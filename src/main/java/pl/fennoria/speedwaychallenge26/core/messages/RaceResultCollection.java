/*
 * Keeps race results in list order alongside an id map. replaceFrom is the only writer: it changes
 * the list and then rebuilds the map from scratch, so getById and getByIds reflect the list after
 * every call. Readers get ranges, single entries or id lookups.
 */
package pl.fennoria.speedwaychallenge26.core.messages;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class RaceResultCollection {
    /**
     * Orders by ascending position; getByIds sorts with it.
     */
    public static Comparator<RaceResult> positionComparator = (RaceResult x, RaceResult y) -> x.getPosition() - y.getPosition();

    private final CopyOnWriteArrayList<RaceResult> results = new CopyOnWriteArrayList<>();
    private final HashMap<Integer, RaceResult> resultsById = new HashMap<>();

    /**
     * Returns a subList view rather than a copy, clamped at the end: with 10 results, index 8 and
     * count 5 give entries 8 and 9. An index at or past the end gives a new empty list.
     */
    public List<RaceResult> getRange(int index, int count)
    {
        List<RaceResult> result;

        if(results.size() > index) {
            int last = index + count;

            if (results.size() < last) {
                last = results.size();
            }

            result = results.subList(index, last);
        } else {
            result = new ArrayList<>();
        }

        return result;
    }

    public List<RaceResult> getByIds(ArrayList<Integer> ids)
    {
        ArrayList<RaceResult> result = new ArrayList<>();

        for(int id : ids) {
            RaceResult found = resultsById.get(id);

            if(found != null) {
                result.add(found);
            }
        }

        // Results come back in position order, not in the order of ids, and unknown ids are
        // skipped.
        Collections.sort(result, positionComparator);

        return result;
    }
    public void replaceFrom(int startIndex, Collection<RaceResult> update)
    {
        results.addAll(startIndex, update);

        int end = startIndex + update.size();
        int count = results.size();

        if(end < count) {
            results.subList(end, count).clear();
        }

        // The map is rebuilt from every list entry; if two results share an id, the later one in
        // the list wins.
        resultsById.clear();

        for(RaceResult result : results) {
            resultsById.put(result.getId(), result);
        }
    }

    public RaceResult get(int index)
    {
        return results.get(index);
    }

    public RaceResult getById(int id) { return resultsById.get(id); }

    public int size() {
        return results.size();
    }
}
