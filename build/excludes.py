"""Finds which sources compile. Compiles src/main/java and stubs/ with javac, drops every file that has
an error and repeats until the rest compiles. Run `mvn -q generate-sources` first.

  python3 build/excludes.py                 prints the compiler-plugin <exclude> lines for what fails
  python3 build/excludes.py --write         writes them into pom.xml's list
  python3 build/excludes.py --errors P...   prints the errors, with everything included, of the files
                                            whose path (below src/main/java or stubs) starts with P
"""
import os, re, shutil, subprocess, sys

ROOTS = ['src/main/java', 'stubs']
args = sys.argv[1:]
subprocess.run(['mvn', '-q', '-B', 'dependency:build-classpath', '-Dmdep.outputFile=target/cp.txt'], check=True,
               stdout=subprocess.DEVNULL)
cp = open('target/cp.txt').read().strip() + ':target/classes'
files = [(r, os.path.relpath(os.path.join(dp, f), r)) for r in ROOTS if os.path.isdir(r)
         for dp, _, fs in os.walk(r) for f in fs if f.endswith('.java')]
gen = [os.path.join(dp, f) for dp, _, fs in os.walk('target/generated-sources/r') for f in fs]
out = 'target/excludes-check'


def compile_all(inc, dest=out, classpath=cp, extra=gen):
    os.makedirs(dest, exist_ok=True)
    with open('target/excludes-srcs.txt', 'w') as f:
        f.write('\n'.join([os.path.join(r, p) for r, p in inc] + extra) + '\n')
    # javac -verbose ends with "[total ..ms]"; on some machines javac then hangs in its exit, so stop there.
    proc = subprocess.Popen(['javac', '-verbose', '-nowarn', '-Xmaxerrs', '1000000', '-proc:none', '-encoding', 'UTF-8',
                             '-source', '8', '-target', '8', '-d', dest, '-cp', classpath, '@target/excludes-srcs.txt'],
                            stdout=subprocess.DEVNULL, stderr=subprocess.PIPE, text=True, errors='replace')
    lines = []
    for line in proc.stderr:
        if line.startswith('[total '):
            break
        if not line.startswith('['):
            lines.append(line)
    proc.kill()
    proc.wait()
    return ''.join(lines)


if args[:1] == ['--errors']:
    err = compile_all(files)
    keep, show = [], False
    for line in err.splitlines():
        m = re.match(r'^(src/main/java|stubs)/(\S+?\.java):\d+: error', line)
        if m:
            show = any(m.group(2).startswith(p) for p in args[1:])
        if show:
            keep.append(line)
    print('\n'.join(keep))
    sys.exit(0)

def code(f):
    text = open(os.path.join(*f), encoding='utf-8', errors='replace').read()
    return re.sub(r'//[^\n]*|/\*.*?\*/|"(?:\\.|[^"\\])*"', ' ', text, flags=re.S)


texts = {f: code(f) for f in files}


def users(excluded):
    """Files that name an excluded class: imported, or used unqualified in its package (saves javac rounds)."""
    gone = {}
    for r, p in excluded:
        gone.setdefault(os.path.dirname(p).replace('/', '.'), set()).add(os.path.basename(p)[:-5])
    more = set()
    for f, text in texts.items():
        if f in excluded:
            continue
        pkg = os.path.dirname(f[1]).replace('/', '.')
        for gpkg, names in gone.items():
            if gpkg == pkg or re.search(r'import\s+%s\.(\*|%s)\s*;' % (re.escape(gpkg), '|'.join(names)), text):
                # a name imported by itself from another package is that class, not the excluded one
                used = [n for n in names if re.search(r'\b%s\b' % n, text)
                        and not re.search(r'import\s+(?!%s\.)[\w.]+\.%s\s*;' % (re.escape(gpkg), n), text)]
                if used:
                    more.add(f)
                    break
    return more


# Copies of live classes stay out even where they compile (of a class that stands twice, only the live copy is built): build/copies.txt
copies = [l.split('#')[0].strip() for l in open('build/copies.txt')] if os.path.exists('build/copies.txt') else []
excluded = {f for f in files if any(c and (f[1].startswith(c[:-2]) if c.endswith('/**') else f[1] == c) for c in copies)}
excluded |= users(excluded) if excluded else set()
while True:
    err = compile_all([f for f in files if f not in excluded])
    bad = {(m.group(1), m.group(2)) for m in re.finditer(r'^(src/main/java|stubs)/(\S+?\.java):\d+: error', err, re.M)}
    if not bad:
        break
    excluded |= bad
    while True:
        more = users(excluded)
        if not more:
            break
        excluded |= more
lines = []
for root in ROOTS:
    mine = {p for r, p in files if r == root}
    exc = {p for r, p in excluded if r == root}
    # An exclude pattern applies to every source root: a folder is excluded whole only when no
    # built file of another root lies under it (stubs/com/velrilio/sdk under src's com/velrilio).
    kept_elsewhere = {p for r, p in files if r != root and (r, p) not in excluded}

    def walk(d):
        inside = [p for p in mine if p.startswith(d + '/')]
        if inside and all(p in exc for p in inside) and not any(o.startswith(d + '/') for o in kept_elsewhere):
            lines.append(d + '/**')
            return
        for name in sorted(os.listdir(os.path.join(root, d))):
            p = d + '/' + name
            if os.path.isdir(os.path.join(root, p)):
                walk(p)
            elif p in exc:
                lines.append(p)
    for top in sorted(os.listdir(root)) if os.path.isdir(root) else []:
        if os.path.isdir(os.path.join(root, top)):
            walk(top)
        elif top in exc:
            lines.append(top)
# Tests: compiled against what compiles of the main code; a test that fails stays out too.
shutil.rmtree(out, ignore_errors=True)
compile_all([f for f in files if f not in excluded])
tests = [('src/test/java', os.path.relpath(os.path.join(dp, f), 'src/test/java'))
         for dp, _, fs in os.walk('src/test/java') for f in fs if f.endswith('.java')]
test_excluded = set()
while tests:
    err = compile_all([t for t in tests if t not in test_excluded], out + '-test', out + ':' + cp, [])
    bad = {('src/test/java', m.group(1)) for m in re.finditer(r'^src/test/java/(\S+?\.java):\d+: error', err, re.M)}
    if not bad:
        break
    test_excluded |= bad
block = ''.join('            <exclude>%s</exclude>\n' % l for l in lines)
test_block = ''.join('            <testExclude>%s</testExclude>\n' % p for r, p in sorted(test_excluded))
if args[:1] == ['--write']:
    pom = open('pom.xml').read()
    for tag, text in (('EXCLUDED', block), ('TEST EXCLUDED', test_block)):
        pom = re.sub(r'(<!-- %s:[^\n]*\n)(.*?)(\s*<!-- END %s -->)' % (tag, tag),
                     lambda m: m.group(1) + text + m.group(3).lstrip('\n'), pom, flags=re.S)
    open('pom.xml', 'w').write(pom)
print(block + test_block, end='')
print('%d files compile, %d do not; %d tests left out' % (len(files) - len(excluded), len(excluded), len(test_excluded)), file=sys.stderr)
