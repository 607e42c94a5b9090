/*
 * Finds and reports routes over a subway network held as an array of station lists, one list per
 * line. setStationListLine links every station to its neighbours and to the same-named station on
 * another line, and gives each station two integer keys. setStart and setDest store the endpoints
 * and, once both are set, run a shortest-path search that hands the route's key lists to the
 * subclass through onResultRoute. getRoute is a separate path that builds the key lists straight
 * from list positions, using at most one change of line. Both paths write their result into the
 * shared mResult and mCanvasResult fields.
 */
package com.sellanix.daegu.subway;

import android.util.Log;

import com.sellanix.daegu.data.StationInfo;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.PriorityQueue;

public abstract class RouteSearch {

    /**
     * Marks a start or destination that has not been set yet, and is what findSharedLine and
     * getIndex return when nothing matches.
     */
    private static final int NONE = -1;

    /**
     * One list per line, indexed by line number, with stations in track order; setStationListLine
     * must run before both endpoints are set, since dijkstra reads this array.
     */
    private List<StationInfo> mLineList[];

    private int mStartLine = NONE, mStartIndex = NONE;
    private int mDestLine = NONE, mDestIndex = NONE;

    /**
     * Route as station keys (index * 10 + line), in travel order; both lists are replaced on each
     * search and always have the same length.
     */
    private List<Integer> mResult;
    private List<Integer> mCanvasResult;

    /**
     * Priority-queue entry that keeps the cost a station had when it was queued, so dijkstra can
     * tell an entry is stale once the station's cost has since dropped.
     */
    class Node implements Comparable<Node> {

        public int cost;
        StationInfo station;

        public Node(int cost, StationInfo station) {
            super();
            this.cost = cost;
            this.station = station;
        }

        /**
         * Orders by ascending cost, so the PriorityQueue polls the cheapest entry first.
         */
        public int compareTo(Node n) {
            return Integer.compare(cost, n.cost);
        }
    }

    /**
     * Receives the key lists from dijkstra.
     */
    public abstract void onResultRoute(List<Integer> result, List<Integer> canvasResult);

    /**
     * Rebuilds each station's neighbour list from scratch, so calling it again does not double the
     * links.
     */
    public void setStationListLine(List<StationInfo> list[]) {
        mLineList = list;

        for (int i = 0; i < list.length; i++) {
            for (int j = 0; j < list[i].size(); j++) {
                list[i].get(j).arr = new ArrayList<StationInfo>();
                list[i].get(j).stationKey = (j * 10) + i;
                list[i].get(j).canvasKey = ((list[i].size() - j - 1) * 10) + i;

                if (j > 0) {
                    list[i].get(j).arr.add(list[i].get(j - 1));
                }

                if (j + 1 < list[i].size()) {
                    list[i].get(j).arr.add(list[i].get(j + 1));
                }
            }
        }

        // The transfer links below expect at least four lines and expect each named station to be
        // found on the line searched; a missing name leaves its variable null.
        StationInfo pis00 = null, pis01 = null, pis02 = null, pis03 = null;

        for (int i = 0; i < list[0].size(); i++) {
            if ("반월당".equals(list[0].get(i).getName())) {
                pis00 = list[0].get(i);
            }

            if ("명덕".equals(list[0].get(i).getName())) {
                pis01 = list[0].get(i);
            }

            if ("대구역".equals(list[0].get(i).getName())) {
                pis02 = list[0].get(i);
            }

            if ("동대구".equals(list[0].get(i).getName())) {
                pis03 = list[0].get(i);
            }
        }

        StationInfo pis11 = null, pis10 = null;

        for (int i = 0; i < list[1].size(); i++) {
            if ("반월당".equals(list[1].get(i).getName())) {
                pis10 = list[1].get(i);
            }
            if ("청라언덕".equals(list[1].get(i).getName())) {
                pis11 = list[1].get(i);
            }
        }

        StationInfo pis21 = null, pis20 = null;

        for (int i = 0; i < list[2].size(); i++) {
            if ("청라언덕".equals(list[2].get(i).getName())) {
                pis21 = list[2].get(i);
            }
            if ("명덕".equals(list[2].get(i).getName())) {
                pis20 = list[2].get(i);
            }
        }

        StationInfo pis31 = null, pis30 = null;

        for (int i = 0; i < list[3].size(); i++) {
            if ("대구역".equals(list[3].get(i).getName())) {
                pis30 = list[3].get(i);
            }
            if ("동대구".equals(list[3].get(i).getName())) {
                pis31 = list[3].get(i);
            }
        }

        // xfer list
        pis00.arr.add(pis10);
        // Each transfer is linked in both directions because dijkstra only follows arr from the
        // station it is expanding.
        pis10.arr.add(pis00);

        pis01.arr.add(pis20);
        pis20.arr.add(pis01);

        pis11.arr.add(pis21);
        pis21.arr.add(pis11);

        pis02.arr.add(pis30);
        pis30.arr.add(pis02);

        pis03.arr.add(pis31);
        pis31.arr.add(pis03);

    }

    /**
     * Once a destination is set, every new start triggers a new search right away.
     */
    public void setStart(int line, int index) {
        mStartLine = line;
        mStartIndex = index;

        Log.d("SUNGUK", "route setStart: " + mStartLine + " " + mStartIndex + " ");

        if (mDestLine != NONE) {
            dijkstra();
        }
    }

    public void setDest(int line, int index) {
        mDestLine = line;
        mDestIndex = index;

        Log.d("SUNGUK", "route setDest: " + mDestLine + " " + mDestIndex + " ");

        if (mStartLine != NONE) {
            dijkstra();
        }
    }

    /**
     * Runs Dijkstra with one cost unit per hop between neighbouring stations, and three per change
     * of line.
     */
    private void dijkstra() {
        for (int i = 0; i < mLineList.length; i++) {
            for (int j = 0; j < mLineList[i].size(); j++) {
                // 0xFFFFFF serves as "unreached"; costs and predecessors are reset because they
                // live on the shared StationInfo objects and still hold values from the previous
                // search.
                mLineList[i].get(j).cost = 0xFFFFFF;
                mLineList[i].get(j).pre = null;
            }
        }

        PriorityQueue<Node> q = new PriorityQueue<Node>();
        // If the start is also the destination, the first poll breaks out and the path holds that
        // one station.
        mLineList[mStartLine].get(mStartIndex).cost = 0;
        q.offer(new Node(0, mLineList[mStartLine].get(mStartIndex)));

        while (!q.isEmpty()) {
            Node node = q.poll();

            // Skips entries queued before a cheaper cost was found for the same station.
            if (node.cost > node.station.cost)
                continue;

            // The search stops once the destination is polled, because its cost cannot drop after
            // that; stations not expanded keep whatever cost they had reached.
            if (node.station == mLineList[mDestLine].get(mDestIndex)) {
                break;
            }

            Iterator<StationInfo> iter = node.station.arr.iterator();
            while (iter.hasNext()) {
                StationInfo c = iter.next();
                // e.g. a station at cost 4 gives its neighbour on the same line cost 5, and its
                // same-named twin on another line cost 7.
                int cost = node.station.cost + 1;
                // a transfer between lines costs 2 extra
                if(node.station.getName().equals(c.getName())) {
                    cost+=2;
                }
                if (cost < c.cost) {
                    c.cost = cost;
                    c.pre = node.station;
                    q.offer(new Node(cost, c));
                }
            }
        }

        // Walks the pre links back from the destination, so the path runs from destination to
        // start. If the destination was never reached, its pre is null and the path is the
        // destination alone.
        ArrayList<StationInfo> path = new ArrayList<StationInfo>();

        StationInfo cur = mLineList[mDestLine].get(mDestIndex);

        while (cur != null) {
            Log.d("SUNGUK", cur.getName());
            path.add(cur);
            cur = cur.pre;
        }

        mResult = new ArrayList<Integer>();
        mCanvasResult = new ArrayList<Integer>();

        // Walks the path in travel order and drops a station whose name equals the one just before
        // it. A change of line at a transfer station therefore appears once, with the key of the
        // line the route arrived on.
        for (int i = path.size() - 1; i >= 0; i--) {
            if (i == path.size() - 1 || !path.get(i + 1).getName().equals(path.get(i).getName())) {
                mResult.add(path.get(i).stationKey);
                mCanvasResult.add(path.get(i).canvasKey);
            }
        }

        onResultRoute(mResult, mCanvasResult);
    }

    private void processRoute() {
        if (mLineList[mStartLine].get(mStartIndex).getName().equals(mLineList[mDestLine].get(mDestIndex).getName())) {
            onResultRoute(null, null);
            return;
        }

        int[][] xferStartLine = mLineList[mStartLine].get(mStartIndex).getTransferLine();
        int[][] xferDestLine = mLineList[mDestLine].get(mDestIndex).getTransferLine();

        if (xferStartLine != null && xferDestLine != null) {
            List<Integer> result0, result1, result2;
            List<Integer> canvasResult0, canvasResult1, canvasResult2;

            // check routes using transfer station to each other
            // S1 : xferStart[0] & xferDest[0]
            getRoute(mLineList, xferStartLine[0][0], xferStartLine[0][1], xferDestLine[0][0], xferDestLine[0][1]);
            result0 = this.mResult;
            canvasResult0 = this.mCanvasResult;

            // S2 : xferStart[0] & xferDest[1]
            getRoute(mLineList, xferStartLine[0][0], xferStartLine[0][1], xferDestLine[1][0], xferDestLine[1][1]);
            result1 = this.mResult;
            canvasResult1 = this.mCanvasResult;

            if (result0.size() > result1.size()) {
                result0 = result1;
                canvasResult0 = canvasResult1;
            }

            // S3 : xferStart[1] & xferDest[0]
            getRoute(mLineList, xferStartLine[1][0], xferStartLine[1][1], xferDestLine[0][0], xferDestLine[0][1]);
            result2 = this.mResult;
            canvasResult2 = this.mCanvasResult;

            if (result0.size() > result2.size()) {
                result0 = result2;
                canvasResult0 = canvasResult2;
            }

            // S4 : xferStart[1] & xferDest[1]
            getRoute(mLineList, xferStartLine[1][0], xferStartLine[1][1], xferDestLine[1][0], xferDestLine[1][1]);
            if (result0.size() < this.mResult.size()) {
                this.mResult = result0;
                this.mCanvasResult = canvasResult0;
            }

        } else if (xferStartLine != null) {
            List<Integer> result0;
            List<Integer> canvasResult0;

            // S1 : xferStart[0] & dest
            getRoute(mLineList, xferStartLine[0][0], xferStartLine[0][1], mDestLine, mDestIndex);
            result0 = this.mResult;
            canvasResult0 = this.mCanvasResult;

            // S2 : xferStart[1] & dest
            getRoute(mLineList, xferStartLine[1][0], xferStartLine[1][1], mDestLine, mDestIndex);

            if (result0.size() < this.mResult.size()) {
                this.mResult = result0;
                this.mCanvasResult = canvasResult0;
            }
        } else if (xferDestLine != null) {
            List<Integer> result0;
            List<Integer> canvasResult0;

            // S1 : start & xferDest[0]
            getRoute(mLineList, mStartLine, mStartIndex, xferDestLine[0][0], xferDestLine[0][1]);
            result0 = this.mResult;
            canvasResult0 = this.mCanvasResult;

            // S2 : start & xferDest[1]
            getRoute(mLineList, mStartLine, mStartIndex, xferDestLine[1][0], xferDestLine[1][1]);

            if (result0.size() < this.mResult.size()) {
                this.mResult = result0;
                this.mCanvasResult = canvasResult0;
            }
        } else {
            getRoute(mLineList, mStartLine, mStartIndex, mDestLine, mDestIndex);
        }

        onResultRoute(mResult, mCanvasResult);

    }

    /**
     * Compares the first element of each transfer-list entry, which is used as a line number, and
     * returns the first line that both stations list; NONE if either station is not a transfer
     * station.
     */
    private int findSharedLine(List<StationInfo>[] lineList, int s_line, int s_index, int d_line, int d_index) {
        StationInfo pisStart = lineList[s_line].get(s_index);
        StationInfo pisDest = lineList[d_line].get(d_index);

        int xferS[][] = pisStart.getTransferLine();
        int xferD[][] = pisDest.getTransferLine();

        if (xferS == null || xferD == null) {
            return NONE;
        }

        for (int xs = 0; xs < xferS.length; xs++) {
            for (int xd = 0; xd < xferD.length; xd++) {
                if (xferS[xs][0] == xferD[xd][0]) {
                    return xferS[xs][0];
                }
            }
        }
        return NONE;
    }

    /**
     * Unlike dijkstra, this builds routes from list positions alone, changes line at most once,
     * and does not call onResultRoute.
     */
    public void getRoute(List<StationInfo>[] lineList, int s_line, int s_index, int d_line, int d_index) {
        Log.d("SUNGUK", "route start: " + s_line + " " + s_index + " " + d_line + " " + d_index);

        // Starting from empty lists means that if no transfer station on the start line reaches
        // d_line, the route stays empty.
        mResult = new ArrayList<Integer>();
        mCanvasResult = new ArrayList<Integer>();

        if (s_line == d_line) {
            sameLine(mResult, mCanvasResult, lineList[s_line], s_line, s_index, d_index);
        } else {
            // When both ends are transfer stations that share a line, the whole route is laid out
            // on that shared line.
            int xferLine = findSharedLine(lineList, s_line, s_index, d_line, d_index);
            if (xferLine != NONE) {
                int xfer_s_index = s_index;
                int xfer_d_index = d_index;

                // Finds the start's position on the shared line by matching names; if the name is
                // not found, the original index is kept.
                if (s_line != xferLine) {
                    StationInfo pis = lineList[s_line].get(s_index);
                    int size = lineList[xferLine].size();
                    for (int i = 0; i < size; i++) {
                        StationInfo is = lineList[xferLine].get(i);
                        if (pis.getName().equals(is.getName())) {
                            xfer_s_index = i;
                            break;
                        }
                    }
                }

                if (d_line != xferLine) {
                    StationInfo pis = lineList[d_line].get(d_index);
                    int size = lineList[xferLine].size();
                    for (int i = 0; i < size; i++) {
                        StationInfo is = lineList[xferLine].get(i);
                        if (pis.getName().equals(is.getName())) {
                            xfer_d_index = i;
                            break;
                        }
                    }
                }

                sameLine(mResult, mCanvasResult, lineList[xferLine], xferLine, xfer_s_index, xfer_d_index);

            } else {
                // Otherwise each transfer station on the start line that lists d_line is tried as
                // the point where the route changes line.
                List<StationInfo> listXferS = lineList[s_line];

                int size = listXferS.size();

                //find transfer list at Start line
                for (int i = 0; i < size; i++) {
                    if (listXferS.get(i).isTransferStation()) {
                        int[][] xferlist = listXferS.get(i).getTransferLine();
                        int xferidx = 0;
                        for (int[] line : xferlist) {
                            if (line[0] == d_line) {
                                // Each transfer station to d_line gives a whole route; the one with the
                                // fewest entries is kept, the earlier one on equal sizes.
                                List<Integer> result = mResult, canvasResult = mCanvasResult;
                                mResult = new ArrayList<Integer>();
                                mCanvasResult = new ArrayList<Integer>();
                                sameLine(mResult, mCanvasResult, lineList[s_line], s_line, s_index, i);

                                // routeSize is where the d_line part begins. Its first entry is
                                // the transfer station again, so it is removed. get returns an
                                // Integer, so remove(Object) is used and takes out the first equal
                                // value. That value is the one at routeSize, because every earlier
                                // key ends in s_line's digit.
                                int routeSize = mResult.size();
                                xferidx = getIndex(lineList[d_line], lineList[s_line].get(i));
                                sameLine(mResult, mCanvasResult, lineList[d_line], d_line, xferidx, d_index);

                                // drop the transfer station counted twice
                                mResult.remove(mResult.get(routeSize));
                                mCanvasResult.remove(mCanvasResult.get(routeSize));
                                if (!result.isEmpty() && result.size() <= mResult.size()) {
                                    mResult = result;
                                    mCanvasResult = canvasResult;
                                }
                            }
                        }

                    }

                }
            }
        }
    }

    /**
     * Returns the position of the first station with the same name on the given line, or NONE.
     */
    private int getIndex(List<StationInfo> lineList, StationInfo stationInfo) {
        int size = lineList.size();
        for (int i = 0; i < size; i++) {
            StationInfo is = lineList.get(i);
            if (is.getName().equals(stationInfo.getName())) {
                return i;
            }
        }
        return NONE;
    }

    /**
     * Appends the keys for every position from s_index to d_index inclusive, in the direction of
     * travel. Equal indices give a single entry.
     */
    private void sameLine(List<Integer> routeList, List<Integer> canvasList, List<StationInfo> line, int lineIdx, int s_index, int d_index) {
        if (s_index > d_index) {
            for (int i = s_index; i >= d_index; i--) {
                canvasList.add((line.size() - i - 1) * 10 + lineIdx);
                routeList.add((i * 10) + lineIdx);
            }
        } else {
            for (int i = s_index; i <= d_index; i++) {
                canvasList.add((line.size() - i - 1) * 10 + lineIdx);
                routeList.add((i * 10) + lineIdx);
            }
        }
    }

}
