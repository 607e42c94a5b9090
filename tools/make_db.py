#!/usr/bin/env python3
"""Writes src/main/assets/newone.db, the shipped station database.

Station names and their order are real; times, coordinates and station codes are sample data.
Run again with: python3 tools/make_db.py
"""
import os, sqlite3

LINES = {
    "FIRSTLINE": "하양 부호 대구한의대병원 안심 각산 반야월 신기 율하 용계 방촌 해안 동촌 아양교 동구청 동대구 신천 "
                 "칠성시장 대구역 중앙로 반월당 명덕 교대 영대병원 현충로 안지랑 대명 서부정류장 송현 월촌 상인 월배 "
                 "진천 대곡 화원 설화명곡",
    "SECLINE": "영남대 임당 정평 사월 신매 고산 수성알파시티 연호 담티 만촌 수성구청 범어 대구은행 경대병원 반월당 "
               "청라언덕 반고개 내당 두류 감삼 죽전 용산 이곡 성서산업단지 계명대 강창 대실 다사 문양",
    "THIRDLINE": "용지 범물 지산 수성못 황금 어린이세상 수성구민운동장 수성시장 대봉교 건들바위 명덕 남산 청라언덕 "
                 "서문시장 달성공원 북구청 원대 팔달시장 만평 공단 팔달 매천시장 매천 태전 구암 칠곡운암 동천 팔거 "
                 "학정 칠곡경대병원",
    "TKLINE": "경산 동대구 대구역 서대구 왜관 사곡 구미",
}
# (index, lat, lon) anchors; stations between two anchors are placed evenly between them.
ANCHORS = {
    "FIRSTLINE": [(0, 35.913, 128.818), (3, 35.872, 128.735), (14, 35.8793, 128.6286), (17, 35.8756, 128.5963),
                  (19, 35.8655, 128.5934), (20, 35.8573, 128.5915), (34, 35.799, 128.489)],
    "SECLINE": [(0, 35.836, 128.753), (14, 35.8655, 128.5934), (15, 35.8663, 128.5818), (28, 35.865, 128.373)],
    "THIRDLINE": [(0, 35.825, 128.635), (10, 35.8573, 128.5915), (12, 35.8663, 128.5818), (29, 35.943, 128.563)],
    "TKLINE": [(0, 35.82, 128.738), (1, 35.8793, 128.6286), (2, 35.8756, 128.5963), (3, 35.88, 128.543),
               (4, 35.99, 128.396), (5, 36.09, 128.35), (6, 36.128, 128.331)],
}
# (first train, last first-station departure, minutes between trains) per table, in minutes of the day
SERVICE = {"WEEKDAY": (330, 1350, 10), "SATURDAY": (330, 1350, 15), "HOLIDAY": (340, 1350, 20)}
TK_SERVICE = {"WEEKDAY": (330, 1350, 30), "SATURDAY": (330, 1350, 40), "HOLIDAY": (340, 1350, 45)}


def location(table, i):
    pts = ANCHORS[table]
    for (a, la, loa), (b, lb, lob) in zip(pts, pts[1:]):
        if a <= i <= b:
            f = (i - a) / (b - a)
            return "%.4f,%.4f" % (la + (lb - la) * f, loa + (lob - loa) * f)


def clock(seconds):
    return "%02d:%02d:%02d" % (seconds // 3600, seconds // 60 % 60, seconds % 60)


def main():
    path = os.path.join(os.path.dirname(__file__), "..", "src", "main", "assets", "newone.db")
    if os.path.exists(path):
        os.remove(path)
    db = sqlite3.connect(path)
    for line, (table, names) in enumerate(LINES.items()):
        names = names.split()
        n = len(names)
        # seconds from station i to station i + 1, stop included
        hop = [(300 if table == "TKLINE" else 100) + 10 * (i % 4) for i in range(n - 1)]
        up_at = [sum(hop[:i]) for i in range(n)]            # from station 0
        down_at = [sum(hop[i:]) for i in range(n)]          # from the last station
        db.execute("CREATE TABLE %s (ID INTEGER PRIMARY KEY, NAME TEXT, TRAFFIC TEXT, WEEKDAY_UP TEXT, "
                   "WEEKDAY_DOWN TEXT, SATURDAY_UP TEXT, SATURDAY_DOWN TEXT, HOLIDAY_UP TEXT, HOLIDAY_DOWN TEXT, "
                   "LOCATION TEXT, UP_PERIOD INTEGER, DOWN_PERIOD INTEGER)" % table)
        for i, name in enumerate(names):
            row = [i, name, "%d%02d" % (line + 1, i + 1)]
            for day in ("WEEKDAY", "SATURDAY", "HOLIDAY"):
                first, last, every = (TK_SERVICE if table == "TKLINE" else SERVICE)[day]
                starts = range(first * 60, last * 60 + 1, every * 60)
                row.append(",".join(clock(s + up_at[i]) for s in starts))
                row.append(",".join(clock(s + down_at[i]) for s in starts))
            row += [location(table, i), hop[i] if i < n - 1 else 0, hop[i - 1] if i > 0 else 0]
            db.execute("INSERT INTO %s VALUES (%s)" % (table, ",".join("?" * len(row))), row)
    db.commit()
    db.close()


if __name__ == "__main__":
    main()
