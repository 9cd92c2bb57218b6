#!/usr/bin/env python3
"""Packages res/, assets/ and the manifest with Debian's aapt into target/resources.ap_.

aapt 1 keeps R.java's ids only through public.xml, so this lists what res/ defines
(target/r0/R.txt), writes target/public/values/public.xml with R.java's id for each
resource, and packages with that overlay. Nothing it writes is committed.
"""
import os
import re
import subprocess
import sys

framework = sys.argv[1] if len(sys.argv) > 1 else "/usr/share/android-framework-res/framework-res.apk"
base = ["-M", "src/main/AndroidManifest.xml", "-I", framework]
os.makedirs("target/r0", exist_ok=True)
subprocess.run(["aapt", "package", "-f", "-m", "-J", "target/r0", "--output-text-symbols", "target/r0",
                "-S", "src/main/res"] + base, check=True)

ids = {}
current = None
with open("src/main/java/com/cynoria/myoface/R.java", encoding="utf-8") as f:
    for line in f:
        m = re.match(r"\s*public static final class (\w+)", line)
        if m:
            current = m.group(1)
            continue
        m = re.match(r"\s*public static final int (\w+)\s*=\s*(0x[0-9a-fA-F]+);", line)
        if m:
            ids[(current, m.group(1))] = m.group(2)

lines, missing = [], []
with open("target/r0/R.txt", encoding="utf-8") as f:
    for line in f:
        parts = line.split()
        if len(parts) < 4 or parts[0] != "int" or parts[1] == "styleable":
            continue
        kind, name = parts[1], parts[2]
        if (kind, name) not in ids:
            missing.append(kind + "/" + name)
            continue
        if kind == "id":
            lines.append('  <item type="id" name="%s"/>' % name)
        lines.append('  <public type="%s" name="%s" id="%s"/>' % (kind, name, ids[(kind, name)]))
if missing:
    sys.exit("resources that R.java does not name: " + ", ".join(missing))

os.makedirs("target/public/values", exist_ok=True)
with open("target/public/values/public.xml", "w", encoding="utf-8") as f:
    f.write('<?xml version="1.0" encoding="utf-8"?>\n<resources>\n' + "\n".join(lines) + "\n</resources>\n")
assets = ["-A", "src/main/assets"] if os.path.isdir("src/main/assets") else []
subprocess.run(["aapt", "package", "-f", "-S", "target/public", "-S", "src/main/res", "--auto-add-overlay",
                "-F", "target/resources.ap_"] + assets + base, check=True)
