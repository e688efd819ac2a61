"""Puts back into the generated R classes the framework attributes that Debian's aapt (API 29) can't
link (see filter_res.py): each goes into its styleable array, in id order, with its index constant,
so library code compiled against them finds them; Robolectric's newer framework resolves them."""
import os, re, sys

# styleable -> framework attributes newer than API 29 that the libraries declare in it
NEWER = {"ColorStateListItem": [(16844359, "android_lStar")]}

for d, _, fs in os.walk(sys.argv[1]):
    if "R.java" not in fs:
        continue
    p = os.path.join(d, "R.java")
    s = open(p, encoding="utf-8").read()
    for styleable, extra in NEWER.items():
        arr = re.search(r"(public static final int\[\] %s = \{)([^}]*)(\};)" % styleable, s)
        if not arr:
            continue
        ids = [int(x, 16) for x in re.findall(r"0x[0-9a-fA-F]+", arr.group(2))]
        consts = dict((int(m.group(2)), m.group(1)) for m in
                      re.finditer(r"public static final int %s_(\w+) = (\d+);" % styleable, s))
        entries = [(ids[i], consts[i]) for i in range(len(ids))] + extra
        entries.sort()
        s = s[:arr.start(2)] + "\n            " + ", ".join("0x%08x" % i for i, _ in entries) + "\n        " + s[arr.end(2):]
        for index, (_, name) in enumerate(entries):
            line = "public static final int %s_%s = %d;" % (styleable, name, index)
            s, n = re.subn(r"public static final int %s_%s = \d+;" % (styleable, name), line, s)
            if n == 0:
                s = s.replace(arr.group(1), line + "\n        " + arr.group(1), 1)
    open(p, "w", encoding="utf-8").write(s)
