#!/usr/bin/env python3
"""Pins each resource under src/main/res to its id in the committed R class
(res/values/public.xml) and declares the ids that the layouts name (res/values/ids.xml).
Run from the project's root after adding resources: python3 tools/public-xml.py"""
import os, re, sys, xml.etree.ElementTree as ET

RES = "src/main/res"
R = open("src/main/java/tsou/activity/zhihuixihu/ui/R.java", encoding="utf-8").read()
ids, cur = {}, None
for line in R.splitlines():
	m = re.match(r"\s*public static final class (\w+)", line)
	if m:
		cur = m.group(1)
	m = re.match(r"\s*public static final int (\w+)=(0x[0-9a-f]+);", line)
	if m and cur:
		ids.setdefault(cur, {})[m.group(1)] = m.group(2)

found, used = set(), set()
for d in sorted(os.listdir(RES)):
	kind = d.split("-")[0]
	for f in sorted(os.listdir(os.path.join(RES, d))):
		p = os.path.join(RES, d, f)
		if kind != "values":
			found.add((kind, f.split(".")[0]))
		if f.endswith(".xml") and f not in ("public.xml", "ids.xml"):
			text = open(p, encoding="utf-8").read()
			used.update(re.findall(r"@\+?id/(\w+)", text))
			if kind == "values":
				for e in ET.fromstring(text).iter():
					name = e.get("name")
					if not name or e.tag in ("resources", "item", "enum", "flag") and not (e.tag == "item" and e.get("type")):
						continue
					t = {"string-array": "array", "integer-array": "array", "declare-styleable": None}.get(e.tag, e.get("type") or e.tag)
					if t:
						found.add((t, name))
found.update(("id", i) for i in used)

out, missing = [], []
for t, n in sorted(found):
	v = ids.get(t, {}).get(n.replace(".", "_"))
	if v:
		out.append('\t<public type="%s" name="%s" id="%s"/>' % (t, n, v))
	else:
		missing.append("%s/%s" % (t, n))
open(os.path.join(RES, "values/public.xml"), "w").write("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<resources>\n" + "\n".join(out) + "\n</resources>\n")
open(os.path.join(RES, "values/ids.xml"), "w").write("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<resources>\n" + "".join('\t<item type="id" name="%s"/>\n' % i for i in sorted(used)) + "</resources>\n")
if missing:
	sys.exit("not in R: " + ", ".join(missing))
