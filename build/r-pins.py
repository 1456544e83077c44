#!/usr/bin/env python3
"""Pins the committed resource ids for aapt1.
   r-pins.py EXISTING OUTDIR SWAP R.java...
   Reads every committed R file (hex or decimal ints, one resource table), writes OUTDIR/values/ids.xml
   (every R.id) and OUTDIR/values/public.xml (every committed id whose resource exists, see EXISTING).
   aapt1 wants attr at type 0x01: the committed attr type (SWAP) and 0x01 are pinned swapped."""
import re, sys, os
existing, outdir, swap, files = sys.argv[1], sys.argv[2], sys.argv[3], sys.argv[4:]
have = set(open(existing).read().split())
res = {}
for f in files:
    t = None
    for line in open(f, encoding='utf-8'):
        m = re.search(r'static final class (\w+)', line)
        if m: t = m.group(1); continue
        m = re.search(r'static final int (\w+) *= *(0x[0-9a-fA-F]+|\d+)', line)
        if m and t != 'styleable':
            res[(t, m.group(1))] = int(m.group(2), 0)
ids, pub, gone = [], [], 0
for (t, n), v in sorted(res.items()):
    tid = (v >> 16) & 0xff
    if swap and tid == 1: v = (v & 0xff00ffff) | (int(swap, 16) << 16)
    elif swap and tid == int(swap, 16): v = (v & 0xff00ffff) | (1 << 16)
    if t == 'id': ids.append(n)
    elif f'{t}/{n}' not in have: gone += 1; continue
    pub.append(f'  <public type="{t}" name="{n}" id="0x{v:08x}"/>')
os.makedirs(f'{outdir}/values', exist_ok=True)
with open(f'{outdir}/values/ids.xml', 'w') as o:
    o.write('<resources>\n' + ''.join(f'  <item type="id" name="{n}"/>\n' for n in ids) + '</resources>\n')
with open(f'{outdir}/values/public.xml', 'w') as o:
    o.write('<resources>\n' + '\n'.join(pub) + '\n</resources>\n')
print(f'INFO: pinned {len(pub)} ids, {gone} committed ids have no resource yet', file=sys.stderr)
