"""Rewrites library resources for Debian's aapt (API 29, aapt1): drops attributes newer than its
framework-res, turns <id> tags into <item type="id">, inlines aapt2 <macro>s and removes repeated
attributes inside one declare-styleable."""
import os, re, sys

root = sys.argv[1]
import shutil
for d, subs, _ in os.walk(root):
    for sub in list(subs):
        v = re.search(r"-v(\d+)$", sub)
        if v and int(v.group(1)) > 29:
            shutil.rmtree(os.path.join(d, sub)); subs.remove(sub)
values = []
for d, _, fs in os.walk(root):
    for f in fs:
        if f.endswith(".xml"):
            values.append(os.path.join(d, f))

macros = {}
macro_re = re.compile(r'<macro name="([^"]+)">(.*?)</macro>', re.S)
for p in values:
    s = open(p, encoding="utf-8").read()
    for m in macro_re.finditer(s):
        macros[m.group(1)] = m.group(2).strip()

def resolve(v, depth=0):
    m = re.fullmatch(r"@macro/([\w.]+)", v)
    if m and depth < 10 and m.group(1) in macros:
        return resolve(macros[m.group(1)], depth + 1)
    return v

for p in values:
    s = open(p, encoding="utf-8").read()
    o = s
    s = "\n".join(l for l in s.split("\n") if "android:lStar" not in l)
    s = re.sub(r'<id name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', s)
    s = re.sub(r'<id name="([^"]+)"\s*>\s*</id>', r'<item type="id" name="\1"/>', s)
    s = macro_re.sub("", s)
    s = re.sub(r'<dimen name="([^"]+)">([0-9.]+%)</dimen>', r'<item name="\1" type="dimen" format="fraction">\2</item>', s)
    s = re.sub(r'<attr format="[^"]*" name="(android:[^"]+)"', r'<attr name="\1"', s)
    if os.sep + "layout" in p:
        s = re.sub(r'"@id/', '"@+id/', s)
    s = re.sub(r"@macro/[\w.]+", lambda m: resolve(m.group(0)), s)
    def dedupe(m):
        seen = set(); out = []
        for line in m.group(0).split("\n"):
            a = re.search(r'<attr (?:format="[^"]*" )?name="([^"]+)"', line)
            if a and line.strip().endswith("/>"):
                if a.group(1) in seen:
                    continue
                seen.add(a.group(1))
            out.append(line)
        return "\n".join(out)
    s = re.sub(r"<declare-styleable.*?</declare-styleable>", dedupe, s, flags=re.S)
    if s != o:
        open(p, "w", encoding="utf-8").write(s)
