package com.sellanix.android.canvas;

import java.util.List;

public class NodePositionCreator {
    private static final int ONE_LINE_STATION_COUNT = 30;
    private static final int TWO_LINE_STATION_COUNT = 29;
    private static int[][] ONE_LINE;
    private static int ONE_LINE_START_X = 20;
    private static int ONE_LINE_START_Y;
    /**
     * Keeps this initial 10 until setOneLine runs; setTwoLine never recomputes it.
     */
    private static int DISTANCE_X = 10;
    private static int DISTANCE_DIAGONAL_X;
    private static int DISTANCE_DIAGONAL_Y;
    private static int DISTANCE_Y = 35;

    private static int[][] TWO_LINE;
    private static int TWO_LINE_START_X = 20;
    private static int TWO_LINE_START_Y;

    /**
     * Line numbers other than 1 and 2 leave the stations untouched.
     */
    public void getPosition(List<Station> stationList, int lineNo, int width, int height) {
        if (lineNo == 1) {
            setOneLine(stationList, width, height);
        } else if (lineNo == 2) {
            setTwoLine(stationList, width, height);
        }
    }

    private void setOneLine(List<Station> stationList, int width, int height) {
        int[][] points = new int[ONE_LINE_STATION_COUNT][2];
        // Worked example for width 1080 and height 1920: DISTANCE_X = 36 and DISTANCE_Y = 1920 /
        // 60 = 32. Integer division gives diagonal steps of 12 and 10, start x 36 and start y 960
        // + 96 = 1056.
        DISTANCE_X = (width / ONE_LINE_STATION_COUNT);
        DISTANCE_Y = (height / (ONE_LINE_STATION_COUNT * 2));
        DISTANCE_DIAGONAL_X = DISTANCE_X * 1 / 3;
        DISTANCE_DIAGONAL_Y = DISTANCE_Y * 1 / 3;
        ONE_LINE_START_X = (DISTANCE_X * 2) - DISTANCE_X;       // 처음 전철역 위치로 간격띄우기 위해 -1
        ONE_LINE_START_Y = (height / 2) + (DISTANCE_Y * 3);

        //왕십리
        points[0] = new int[]{ONE_LINE_START_X, ONE_LINE_START_Y};

        // 왕십리 -> 마장
        points[1] = new int[]{ONE_LINE_START_X + (DISTANCE_X * 1), ONE_LINE_START_Y};
        // Points 0 to 10 form a flat row at the start y, each DISTANCE_X apart; in the example x
        // runs from 36 to 396.
        points[2] = new int[]{ONE_LINE_START_X + (DISTANCE_X * 2), ONE_LINE_START_Y};
        points[3] = new int[]{ONE_LINE_START_X + (DISTANCE_X * 3), ONE_LINE_START_Y};
        points[4] = new int[]{ONE_LINE_START_X + (DISTANCE_X * 4), ONE_LINE_START_Y};
        points[5] = new int[]{ONE_LINE_START_X + (DISTANCE_X * 5), ONE_LINE_START_Y};
        points[6] = new int[]{ONE_LINE_START_X + (DISTANCE_X * 6), ONE_LINE_START_Y};
        points[7] = new int[]{ONE_LINE_START_X + (DISTANCE_X * 7), ONE_LINE_START_Y};
        points[8] = new int[]{ONE_LINE_START_X + (DISTANCE_X * 8), ONE_LINE_START_Y};
        points[9] = new int[]{ONE_LINE_START_X + (DISTANCE_X * 9), ONE_LINE_START_Y};

        // 마장 -> 답십리
        points[10] = new int[]{ONE_LINE_START_X + (DISTANCE_X * 10), ONE_LINE_START_Y};
        // Points 11 to 16 climb up and to the right by diagonal units in both axes, at the uneven
        // multiples 2, 4, 8, 11, 13 and 15; in the example point 16 lands at (576, 906).
        points[11] = new int[]{(ONE_LINE_START_X + (DISTANCE_X * 10)) + (DISTANCE_DIAGONAL_X * 2), ONE_LINE_START_Y - (DISTANCE_DIAGONAL_Y * 2)};
        points[12] = new int[]{(ONE_LINE_START_X + (DISTANCE_X * 10)) + (DISTANCE_DIAGONAL_X * 4), ONE_LINE_START_Y - (DISTANCE_DIAGONAL_Y * 4)};
        points[13] = new int[]{(ONE_LINE_START_X + (DISTANCE_X * 10)) + (DISTANCE_DIAGONAL_X * 8), ONE_LINE_START_Y - (DISTANCE_DIAGONAL_Y * 8)};
        points[14] = new int[]{(ONE_LINE_START_X + (DISTANCE_X * 10)) + (DISTANCE_DIAGONAL_X * 11), ONE_LINE_START_Y - (DISTANCE_DIAGONAL_Y * 11)};
        points[15] = new int[]{(ONE_LINE_START_X + (DISTANCE_X * 10)) + (DISTANCE_DIAGONAL_X * 13), ONE_LINE_START_Y - (DISTANCE_DIAGONAL_Y * 13)};
        points[16] = new int[]{(ONE_LINE_START_X + (DISTANCE_X * 10)) + (DISTANCE_DIAGONAL_X * 15), ONE_LINE_START_Y - (DISTANCE_DIAGONAL_Y * 15)};

        // 답십리 -> 성균관대
        points[17] = new int[]{(ONE_LINE_START_X + (DISTANCE_X * 11)) + (DISTANCE_DIAGONAL_X * 15), ONE_LINE_START_Y - (DISTANCE_DIAGONAL_Y * 15)};
        // Points 17 to 29 run flat again at the top of the climb, DISTANCE_X apart from the end of
        // the diagonal; in the example point 29 is at (1044, 906), inside the 1080 width.
        points[18] = new int[]{(ONE_LINE_START_X + (DISTANCE_X * 12)) + (DISTANCE_DIAGONAL_X * 15), ONE_LINE_START_Y - (DISTANCE_DIAGONAL_Y * 15)};
        points[19] = new int[]{(ONE_LINE_START_X + (DISTANCE_X * 13)) + (DISTANCE_DIAGONAL_X * 15), ONE_LINE_START_Y - (DISTANCE_DIAGONAL_Y * 15)};
        points[20] = new int[]{(ONE_LINE_START_X + (DISTANCE_X * 14)) + (DISTANCE_DIAGONAL_X * 15), ONE_LINE_START_Y - (DISTANCE_DIAGONAL_Y * 15)};
        points[21] = new int[]{(ONE_LINE_START_X + (DISTANCE_X * 15)) + (DISTANCE_DIAGONAL_X * 15), ONE_LINE_START_Y - (DISTANCE_DIAGONAL_Y * 15)};
        points[22] = new int[]{(ONE_LINE_START_X + (DISTANCE_X * 16)) + (DISTANCE_DIAGONAL_X * 15), ONE_LINE_START_Y - (DISTANCE_DIAGONAL_Y * 15)};
        points[23] = new int[]{(ONE_LINE_START_X + (DISTANCE_X * 17)) + (DISTANCE_DIAGONAL_X * 15), ONE_LINE_START_Y - (DISTANCE_DIAGONAL_Y * 15)};
        points[24] = new int[]{(ONE_LINE_START_X + (DISTANCE_X * 18)) + (DISTANCE_DIAGONAL_X * 15), ONE_LINE_START_Y - (DISTANCE_DIAGONAL_Y * 15)};
        points[25] = new int[]{(ONE_LINE_START_X + (DISTANCE_X * 19)) + (DISTANCE_DIAGONAL_X * 15), ONE_LINE_START_Y - (DISTANCE_DIAGONAL_Y * 15)};
        points[26] = new int[]{(ONE_LINE_START_X + (DISTANCE_X * 20)) + (DISTANCE_DIAGONAL_X * 15), ONE_LINE_START_Y - (DISTANCE_DIAGONAL_Y * 15)};
        points[27] = new int[]{(ONE_LINE_START_X + (DISTANCE_X * 21)) + (DISTANCE_DIAGONAL_X * 15), ONE_LINE_START_Y - (DISTANCE_DIAGONAL_Y * 15)};
        points[28] = new int[]{(ONE_LINE_START_X + (DISTANCE_X * 22)) + (DISTANCE_DIAGONAL_X * 15), ONE_LINE_START_Y - (DISTANCE_DIAGONAL_Y * 15)};
        points[29] = new int[]{(ONE_LINE_START_X + (DISTANCE_X * 23)) + (DISTANCE_DIAGONAL_X * 15), ONE_LINE_START_Y - (DISTANCE_DIAGONAL_Y * 15)};
        ONE_LINE = points;

        // Station i gets point 29 - i, so the first list entry sits at the right end of the upper
        // row and the last at the left end of the lower row. A list shorter than 30 throws from
        // get, and any extra entries are ignored.
        for (int i = 0; i < ONE_LINE_STATION_COUNT; i++) {
            Station station = stationList.get(i);
            int[] point = ONE_LINE[29 - i];
            station.setPos(point[0], point[1]);
        }
    }

    private void setTwoLine(List<Station> stationList, int width, int height) {
        int[][] points = new int[TWO_LINE_STATION_COUNT][2];
        // Continuing the example after setOneLine, shortDistance = 1080 / 34 = 31 and longDistance
        // = 1080 / 27 = 40.
        int shortDistance = width / (TWO_LINE_STATION_COUNT + 5);
        int longDistance = width / (TWO_LINE_STATION_COUNT - 2);
        DISTANCE_Y = (height / (ONE_LINE_STATION_COUNT * 2));
        // DISTANCE_X is not recomputed here, so these diagonal steps and the start x come from the
        // last setOneLine call, or from the initial 10 if there was none.
        DISTANCE_DIAGONAL_X = DISTANCE_X * 1 / 3;
        DISTANCE_DIAGONAL_Y = DISTANCE_Y * 1 / 3;
        TWO_LINE_START_X = DISTANCE_X * 2 - DISTANCE_X;       // 처음 전철역 위치로 간격띄우기 위해 -1
        TWO_LINE_START_Y = ONE_LINE_START_Y - DISTANCE_Y * 4;  // 0 신당역 , 신당역 2호선 좌표 3개 구해서 계산

        // horizontal and vertical extent of the diagonal segment after 을지로3가
        int diagonalX = (ONE_LINE_START_X + (DISTANCE_X * 10) + (DISTANCE_DIAGONAL_X * 8))
                - (ONE_LINE_START_X + (DISTANCE_X * 10) + (DISTANCE_DIAGONAL_X * 4));
        int diagonalY = TWO_LINE_START_Y - (ONE_LINE_START_Y - (DISTANCE_DIAGONAL_Y * 8));

        //신당
        points[0] = new int[]{TWO_LINE_START_X, TWO_LINE_START_Y}; //신당

        //신당 ~ 동대문역사문화공원
        points[1] = new int[]{TWO_LINE_START_X + (shortDistance * 1), TWO_LINE_START_Y};
        // Points 0 to 12 form a flat row at TWO_LINE_START_Y, spaced shortDistance apart; in the
        // example x runs from 36 to 36 + 12 * 31 = 408 at y 928.
        points[2] = new int[]{TWO_LINE_START_X + (shortDistance * 2), TWO_LINE_START_Y};
        points[3] = new int[]{TWO_LINE_START_X + (shortDistance * 3), TWO_LINE_START_Y};
        points[4] = new int[]{TWO_LINE_START_X + (shortDistance * 4), TWO_LINE_START_Y};
        points[5] = new int[]{TWO_LINE_START_X + (shortDistance * 5), TWO_LINE_START_Y};
        points[6] = new int[]{TWO_LINE_START_X + (shortDistance * 6), TWO_LINE_START_Y};

        //동대문역사문화공원 ~ 을지로4가
        points[7] = new int[]{TWO_LINE_START_X + (shortDistance * 7), TWO_LINE_START_Y};
        points[8] = new int[]{TWO_LINE_START_X + (shortDistance * 8), TWO_LINE_START_Y};
        points[9] = new int[]{TWO_LINE_START_X + (shortDistance * 9), TWO_LINE_START_Y};
        points[10] = new int[]{TWO_LINE_START_X + (shortDistance * 10), TWO_LINE_START_Y};
        points[11] = new int[]{TWO_LINE_START_X + (shortDistance * 11), TWO_LINE_START_Y};
        points[12] = new int[]{TWO_LINE_START_X + (shortDistance * 12), TWO_LINE_START_Y};

        //을지로 4가 -> 을지로3가
        points[13] = new int[]{ONE_LINE_START_X + (DISTANCE_X * 10) + (DISTANCE_DIAGONAL_X * 4), TWO_LINE_START_Y};

        // 을지로3 -> 을지로 ( 성수지선 3호선)
        points[14] = new int[]{(ONE_LINE_START_X + (DISTANCE_X * 10) + (DISTANCE_DIAGONAL_X * 8)),
                ONE_LINE_START_Y - (DISTANCE_DIAGONAL_Y * 8)};
        points[15] = new int[]{(ONE_LINE_START_X + (DISTANCE_X * 10) + (DISTANCE_DIAGONAL_X * 8) + diagonalX * 2 / 3),
                ONE_LINE_START_Y - (DISTANCE_DIAGONAL_Y * 8) - diagonalY * 2 / 3};
        points[16] = new int[]{ONE_LINE_START_X + (DISTANCE_X * 10) + (DISTANCE_DIAGONAL_X * 8) + diagonalX * 4 / 3,
                ONE_LINE_START_Y - (DISTANCE_DIAGONAL_Y * 8) - diagonalY * 4 / 3};

        // 을지로 -> 성수지선
        points[17] = new int[]{(ONE_LINE_START_X + (DISTANCE_X * 10) + (DISTANCE_DIAGONAL_X * 8) + (diagonalX * 4 / 3)) + longDistance,
                ONE_LINE_START_Y - (DISTANCE_DIAGONAL_Y * 8) - diagonalY * 4 / 3};
        // Points 17 to 27 extend that row rightward in longDistance steps, from x 596 to 996 in
        // the example.
        points[18] = new int[]{(ONE_LINE_START_X + (DISTANCE_X * 10) + (DISTANCE_DIAGONAL_X * 8) + (diagonalX * 4 / 3)) + longDistance * 2,
                ONE_LINE_START_Y - (DISTANCE_DIAGONAL_Y * 8) - diagonalY * 4 / 3};
        points[19] = new int[]{(ONE_LINE_START_X + (DISTANCE_X * 10) + (DISTANCE_DIAGONAL_X * 8) + (diagonalX * 4 / 3)) + longDistance * 3,
                ONE_LINE_START_Y - (DISTANCE_DIAGONAL_Y * 8) - diagonalY * 4 / 3};
        points[20] = new int[]{(ONE_LINE_START_X + (DISTANCE_X * 10) + (DISTANCE_DIAGONAL_X * 8) + (diagonalX * 4 / 3)) + longDistance * 4,
                ONE_LINE_START_Y - (DISTANCE_DIAGONAL_Y * 8) - diagonalY * 4 / 3};
        points[21] = new int[]{(ONE_LINE_START_X + (DISTANCE_X * 10) + (DISTANCE_DIAGONAL_X * 8) + (diagonalX * 4 / 3)) + longDistance * 5,
                ONE_LINE_START_Y - (DISTANCE_DIAGONAL_Y * 8) - diagonalY * 4 / 3};
        points[22] = new int[]{(ONE_LINE_START_X + (DISTANCE_X * 10) + (DISTANCE_DIAGONAL_X * 8) + (diagonalX * 4 / 3)) + longDistance * 6,
                ONE_LINE_START_Y - (DISTANCE_DIAGONAL_Y * 8) - diagonalY * 4 / 3};
        points[23] = new int[]{(ONE_LINE_START_X + (DISTANCE_X * 10) + (DISTANCE_DIAGONAL_X * 8) + (diagonalX * 4 / 3)) + longDistance * 7,
                ONE_LINE_START_Y - (DISTANCE_DIAGONAL_Y * 8) - diagonalY * 4 / 3};
        points[24] = new int[]{(ONE_LINE_START_X + (DISTANCE_X * 10) + (DISTANCE_DIAGONAL_X * 8) + (diagonalX * 4 / 3)) + longDistance * 8,
                ONE_LINE_START_Y - (DISTANCE_DIAGONAL_Y * 8) - diagonalY * 4 / 3};
        points[25] = new int[]{(ONE_LINE_START_X + (DISTANCE_X * 10) + (DISTANCE_DIAGONAL_X * 8) + (diagonalX * 4 / 3)) +
                longDistance * 9, ONE_LINE_START_Y - (DISTANCE_DIAGONAL_Y * 8) - diagonalY * 4 / 3};
        points[26] = new int[]{(ONE_LINE_START_X + (DISTANCE_X * 10) + (DISTANCE_DIAGONAL_X * 8) + (diagonalX * 4 / 3)) +
                longDistance * 10, ONE_LINE_START_Y - (DISTANCE_DIAGONAL_Y * 8) - diagonalY * 4 / 3};
        points[27] = new int[]{(ONE_LINE_START_X + (DISTANCE_X * 10) + (DISTANCE_DIAGONAL_X * 8) + (diagonalX * 4 / 3)) +
                longDistance * 11, ONE_LINE_START_Y - (DISTANCE_DIAGONAL_Y * 8) - diagonalY * 4 / 3};
        points[28] = new int[]{(ONE_LINE_START_X + (DISTANCE_X * 23) + (DISTANCE_DIAGONAL_X * 15)), ONE_LINE_START_Y - (DISTANCE_DIAGONAL_Y * 8)
                - (diagonalY * 4 / 3)};

        TWO_LINE = points;

        // Station i gets point 28 - i, so the list runs from the right end back to the first
        // point; the list needs at least 29 entries.
        for (int i = 0; i < TWO_LINE_STATION_COUNT; i++) {
            Station station = stationList.get(i);
            int[] point = TWO_LINE[28 - i];
            station.setPos(point[0], point[1]);
        }
    }

    private void setThreeLine(List<Station> stationList, int width, int height) {

    }
}
