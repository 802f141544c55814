"""Writes aapt2's --stable-ids file from R.java, so every resource R.java names keeps its number,
and declares each id R.java names (values/ids_pinned.xml). Usage: gen_ids.py R.java ids.xml stable.txt"""
import re, sys

r_java, ids_xml, stable = sys.argv[1:4]
cur, entries = None, []
for line in open(r_java, encoding='utf-8'):
    m = re.search(r'class (\w+)', line)
    if m:
        cur = m.group(1)
    m = re.search(r'int (\w+) = (\d+);', line)
    if m and cur != 'styleable':
        entries.append((cur, m.group(1), int(m.group(2))))
with open(stable, 'w', encoding='utf-8') as f:
    for rtype, name, num in entries:
        f.write('com.galnovo.tygsmart:%s/%s = 0x%08x\n' % (rtype, name, num))
with open(ids_xml, 'w', encoding='utf-8') as f:
    f.write('<?xml version="1.0" encoding="utf-8"?>\n<resources>\n')
    f.writelines('    <item type="id" name="%s"/>\n' % name for rtype, name, num in entries if rtype == 'id')
    f.write('</resources>\n')
