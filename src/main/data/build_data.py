#!/usr/bin/env python3
"""Builds the sample law data deterministically; run from anywhere: python3 src/main/data/build_data.py

  src/main/assets/na.001                        law DB (ZSTEPONE..ZSTEPEIGHT, ZSECTIONLAW)
  src/main/obb/main.<APK_VERSION>.<PACKAGE>.obb  zip (stored, fixed time) with one entry "src":
                                                the search DB, FTS3 table subsearch(pk, secTitle, secDesc, indexNo)
and writes the obb's size into file_size_byte of src/main/res/raw/a (ENC_LEVEL etc. are read from there).
"""
import base64, hashlib, os, re, sqlite3, zipfile

MAIN = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
A_FILE = os.path.join(MAIN, "res", "raw", "a")
props = dict(re.findall(r"^(\w+)=(.*)$", open(A_FILE).read(), re.M))
ENC_LEVEL = int(props["ENC_LEVEL"])


def enc(s):
    """Inverse of TVNBase64Encryptor: ENC_LEVEL rounds of (8-char prefix + Base64)."""
    if s is None:
        return None
    for _ in range(ENC_LEVEL):
        s = hashlib.md5(s.encode()).hexdigest()[:8] + base64.b64encode(s.encode()).decode()
    return s


# ZSTEPONE: (Z_PK = ZCORDER, ZONEXT, ZGCATG, ZECODETITLE, ZFCODEDESC, first, last section).
# Z_PK equals ZCORDER because the app uses both as the law id (freeLaws, search indexNo, bookmark ZLAWNO).
LAWS = [
    (0, 0, None, None, "Your bookmarked sections", 0, 0),  # the Bookmarks row
    (1, 6, "Code", "WGC", "Wages Code", 1, 4),             # free, goes down all levels
    (2, 2, "Code", "PMC", "Payments Code", 5, 7),          # free, straight to sections
    (3, 6, "Code", "LVC", "Leave Code", 8, 10),            # paid (res/raw/b), one level then sections
]
# Levels 2..8: (level, Z_PK, parent Z_PK, ZONEXT, ZGCATG, ZECODETITLE, ZFCODEDESC, first, last, law)
LEVELS = [
    (2, 1, 1, 6, "Division", "1", "General provisions", 1, 4, "WGC"),
    (3, 1, 1, 6, "Part", "1", "Compensation", 1, 4, "WGC"),
    (4, 1, 1, 6, "Chapter", "1", "Wages", 1, 4, "WGC"),
    (5, 1, 1, 6, "Article", "1", "Payment", 1, 4, "WGC"),
    (6, 1, 1, 6, "Sub Article", "1", "Manner of payment", 1, 4, "WGC"),
    (7, 1, 1, 6, "Paragraph", "1", "Rules", 1, 4, "WGC"),
    (8, 1, 1, 2, "Subparagraph", "A", "Terms and payment", 1, 2, "WGC"),
    (8, 2, 1, 2, "Subparagraph", "B", "Deductions and records", 3, 4, "WGC"),
    (2, 2, 3, 2, "Chapter", "1", "Leave and holidays", 8, 10, "LVC"),
]
# Sections: (Z_PK = ZCORDER = section number, law ZCORDER, ZSECTO1..8, ZFCODEDESC, text)
W = (1, 1, 1, 1, 1, 1, 1)
SECTIONS = [
    (1, 1, W + (1,), "Definitions",
     "In this Code, <b>wages</b> means all amounts payable to an employee for labor performed. "
     "<b>Employer</b> means any person who employs an employee. "
     "<b>Payment</b> means the handing over of wages to the employee."),
    (2, 1, W + (1,), "Payment of wages",
     "Every employer shall make payment of wages to each employee at least twice a month. "
     "Payments and wages due on discharge are governed by "
     "<a href=\"//SECTION?STPO=6\">Section 6</a>."),
    (3, 1, W + (2,), "Deductions from wages",
     "An employer may not make any deduction from wages unless the deduction is required by law "
     "or agreed in writing by the employee."),
    (4, 1, W + (2,), "Records",
     "Each employer shall keep a record of hours worked and wages paid for three years. "
     "Forms are published at <a href=\"http://example.com/\">http://example.com/</a>."),
    (5, 2, (2,) + (None,) * 7, "Scope",
     "This Code applies to all payments made by an employer to an employee."),
    (6, 2, (2,) + (None,) * 7, "Time of payments",
     "When an employer discharges an employee, all payments due are payable immediately. "
     "Late payments carry a penalty."),
    (7, 2, (2,) + (None,) * 7, "Penalties",
     "An employer who fails to pay on time shall pay a penalty of one day's pay for each day of delay."),
    (8, 3, (3, 2) + (None,) * 6, "Annual leave",
     "Every employee is entitled to paid annual leave of at least ten working days in each year of service."),
    (9, 3, (3, 2) + (None,) * 6, "Holiday pay",
     "An employee who works on a public holiday shall receive holiday pay at twice the normal rate, "
     "paid with the next payment of wages."),
    (10, 3, (3, 2) + (None,) * 6, "Sick leave",
     "An employee who is ill may take sick leave of up to twelve days in a year without loss of pay."),
]
CODES = {l[0]: l[3] for l in LAWS}
TABLES = {1: "ZSTEPONE", 2: "ZSTEPTWO", 3: "ZSTEPTHREE", 4: "ZSTEPFOUR", 5: "ZSTEPFIVE",
          6: "ZSTEPSIX", 7: "ZSTEPSEVEN", 8: "ZSTEPEIGHT"}
LINKS = {2: "ZSTEPTWOTOONE", 3: "ZSTEPTHREETOTWO", 4: "ZSTEPFOURTOTHREE", 5: "ZSTEPFIVETOFOUR",
         6: "ZSTEPSIXTOFIVE", 7: "ZSTEPSEVENTOSIX", 8: "ZSTEPEIGHTTOSEVEN"}
COMMON = ("Z_PK INTEGER PRIMARY KEY, ZAFM INTEGER, ZBTO INTEGER, ZCORDER INTEGER, %s"
          "ZDSECINDEX VARCHAR, ZECODETITLE VARCHAR, ZFCODEDESC VARCHAR, %sZZHS VARCHAR")


def fresh_db(path):
    if os.path.exists(path):
        os.remove(path)
    db = sqlite3.connect(path)
    db.execute("PRAGMA user_version = 1")  # the app's SQLiteOpenHelpers all use version 1
    return db


def build_na(path):
    db = fresh_db(path)
    for lvl, table in TABLES.items():
        link = ", %s INTEGER" % LINKS[lvl] if lvl > 1 else ""
        db.execute("CREATE TABLE %s (%s%s)" % (table, COMMON % ("ZONEXT INTEGER, ", "ZGCATG VARCHAR, "), link))
    secto = ", ".join("ZSECTO%d INTEGER" % i for i in range(1, 9))
    db.execute("CREATE TABLE ZSECTIONLAW (%s, %s)" % (COMMON % ("", ""), secto))
    cols = "Z_PK, ZAFM, ZBTO, ZCORDER, ZONEXT, ZDSECINDEX, ZECODETITLE, ZFCODEDESC, ZGCATG, ZZHS"
    for pk, onext, catg, title, desc, first, last in LAWS:
        rng = "%d - %d" % (first, last) if first else None
        db.execute("INSERT INTO ZSTEPONE (%s) VALUES (?,?,?,?,?,?,?,?,?,?)" % cols,
                   (pk, first, last, pk, onext, enc(rng), enc(title), enc(desc), enc(catg),
                    "%s.1.%d" % (title or "BOOKMARKS", pk)))
    for lvl, pk, parent, onext, catg, title, desc, first, last, code in LEVELS:
        db.execute("INSERT INTO %s (%s, %s) VALUES (?,?,?,?,?,?,?,?,?,?,?)" % (TABLES[lvl], cols, LINKS[lvl]),
                   (pk, first, last, pk, onext, enc("%d - %d" % (first, last)), enc(title), enc(desc),
                    enc(catg), "%s.%d.%d" % (code, lvl, pk), parent))
    for pk, law, links, desc, _ in SECTIONS:
        db.execute("INSERT INTO ZSECTIONLAW VALUES (%s)" % ",".join("?" * 16),
                   (pk, pk, pk, pk, enc(str(pk)), enc("Section"), enc(desc),
                    "%s.s%d" % (CODES[law], pk)) + links)
    db.commit()
    db.execute("VACUUM")
    db.close()


def build_src(path):
    db = fresh_db(path)
    db.execute("CREATE VIRTUAL TABLE subsearch USING fts3(pk, secTitle, secDesc, indexNo)")
    for pk, law, _, desc, text in SECTIONS:  # integers kept as INTEGER so "indexNo in (1,2)" compares
        db.execute("INSERT INTO subsearch VALUES (?,?,?,?)", (pk, "Sec %d %s" % (pk, desc), text, law))
    db.commit()
    db.execute("VACUUM")
    db.close()


def main():
    na = os.path.join(MAIN, "assets", "na.001")
    obb = os.path.join(MAIN, "obb", "main.%s.%s.obb" % (props["APK_VERSION"], props["PACKAGE"]))
    src = obb + ".src.tmp"
    build_na(na)
    build_src(src)
    info = zipfile.ZipInfo("src", date_time=(2020, 1, 1, 0, 0, 0))
    info.compress_type, info.create_system, info.external_attr = zipfile.ZIP_STORED, 3, 0o644 << 16
    with zipfile.ZipFile(obb, "w") as z, open(src, "rb") as f:
        z.writestr(info, f.read())
    os.remove(src)
    size = os.path.getsize(obb)
    text = re.sub(r"^file_size_byte=.*$", "file_size_byte=%d" % size, open(A_FILE).read(), flags=re.M)
    open(A_FILE, "w").write(text)
    print("na.001: %d bytes, %s: %d bytes" % (os.path.getsize(na), os.path.basename(obb), size))


if __name__ == "__main__":
    main()
