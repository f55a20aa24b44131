#!/usr/bin/env python3
"""Copies src/main/java into the folder that the build compiles, less the paths that
build-exclude.txt lists. A line is a path relative to src/main/java (a folder ends in /), then
"# why it is out"; a line starting with "+" keeps a path inside an excluded folder. The longest
matching line decides.
usage: app-sources.py <src/main/java> <exclusion list> <out dir>"""
import filecmp, os, shutil, sys

src, listing, out = sys.argv[1:4]
rules = []
for line in open(listing, encoding="utf-8"):
    line = line.split("#", 1)[0].strip()
    if line:
        keep = line.startswith("+")
        rules.append((line.lstrip("+").strip(), keep))

def included(path):
    best, keep = -1, True
    for prefix, k in rules:
        if (path == prefix or path.startswith(prefix if prefix.endswith("/") else prefix + "/")) and len(prefix) > best:
            best, keep = len(prefix), k
    return keep

wanted = set()
for root, _, files in os.walk(src):
    for name in files:
        rel = os.path.relpath(os.path.join(root, name), src)
        if included(rel):
            wanted.add(rel)
for rel in wanted:
    a, b = os.path.join(src, rel), os.path.join(out, rel)
    if not (os.path.exists(b) and filecmp.cmp(a, b, shallow=False)):
        os.makedirs(os.path.dirname(b), exist_ok=True)
        shutil.copy2(a, b)
for root, _, files in os.walk(out):
    for name in files:
        rel = os.path.relpath(os.path.join(root, name), out)
        if rel not in wanted:
            os.remove(os.path.join(root, name))
print(f"app-sources: {len(wanted)} files in the build, {len(rules)} lines in {os.path.basename(listing)}")
