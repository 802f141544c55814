"""Finds which sources compile. Compiles src/main/java and stubs/ with javac, drops every file that has
an error and repeats until the rest compiles. Run `mvn -q generate-sources` first.

  python3 build/excludes.py                 prints the compiler-plugin <exclude> lines for what fails
  python3 build/excludes.py --write         writes them into pom.xml's list
  python3 build/excludes.py --errors P...   prints the errors, with everything included, of the files
                                            whose path (below src/main/java or stubs) starts with P
"""
import os, re, subprocess, sys

ROOTS = ['src/main/java', 'stubs']
args = sys.argv[1:]
subprocess.run(['mvn', '-q', '-B', 'dependency:build-classpath', '-Dmdep.outputFile=target/cp.txt'], check=True,
               stdout=subprocess.DEVNULL)
cp = open('target/cp.txt').read().strip() + ':target/classes'
files = [(r, os.path.relpath(os.path.join(dp, f), r)) for r in ROOTS if os.path.isdir(r)
         for dp, _, fs in os.walk(r) for f in fs if f.endswith('.java')]
gen = [os.path.join(dp, f) for dp, _, fs in os.walk('target/generated-sources/r') for f in fs]
out = 'target/excludes-check'


def compile_all(inc):
    os.makedirs(out, exist_ok=True)
    with open('target/excludes-srcs.txt', 'w') as f:
        f.write('\n'.join([os.path.join(r, p) for r, p in inc] + gen) + '\n')
    r = subprocess.run(['javac', '-nowarn', '-Xmaxerrs', '1000000', '-proc:none', '-encoding', 'UTF-8', '-source', '8',
                        '-target', '8', '-d', out, '-cp', cp, '@target/excludes-srcs.txt'], capture_output=True, text=True)
    return r.stderr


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

excluded = set()
while True:
    err = compile_all([f for f in files if f not in excluded])
    bad = {(m.group(1), m.group(2)) for m in re.finditer(r'^(src/main/java|stubs)/(\S+?\.java):\d+: error', err, re.M)}
    if not bad:
        break
    excluded |= bad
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
block = ''.join('            <exclude>%s</exclude>\n' % l for l in lines)
if args[:1] == ['--write']:
    pom = open('pom.xml').read()
    pom = re.sub(r'(<!-- EXCLUDED:[^\n]*\n)(.*?)(\s*<!-- END EXCLUDED -->)', lambda m: m.group(1) + block.rstrip('\n') + m.group(3),
                 pom, flags=re.S)
    open('pom.xml', 'w').write(pom)
print(block, end='')
print('%d files compile, %d do not' % (len(files) - len(excluded), len(excluded)), file=sys.stderr)
