#!/usr/bin/env python3
"""Build step run by Maven in generate-sources (see pom.xml).

1. Unpacks the AARs that maven-dependency-plugin copied to target/aars/{runtime,test}: classes.jar and
   libs/*.jar of runtime AARs go to target/classes, of test-only AARs to target/test-classes.
2. Copies each AAR's res under target/aar-res with the rewrites aapt v1 needs, declares every @+id once,
   and runs aapt over src/main/res and the library res: R for the app and every library package
   (target/generated-sources/r) and the resource apk (target/resources.ap_).
3. Writes Robolectric's com/android/tools/test_config.properties.
4. Lays out target/src-main: links to every source of src/main/java and stubs/java but the files given
   as arguments (the pom's list of files that don't compile yet).
"""
import os, re, shutil, subprocess, sys, zipfile

ROOT = os.path.abspath(os.path.dirname(os.path.dirname(__file__)))
T = os.path.join(ROOT, 'target')
PKG = 'com.valrorix.clock.timer.theme'
FRAMEWORK = '/usr/share/android-framework-res/framework-res.apk'
# library res order for aapt: first wins on clashes
RES_ORDER = ['com.google.android.material.material', 'androidx.appcompat.appcompat']


def unpack_aars():
    stamp = {}
    for kind, dest in (('runtime', os.path.join(T, 'classes')), ('test', os.path.join(T, 'test-classes'))):
        d = os.path.join(T, 'aars', kind)
        if not os.path.isdir(d):
            continue
        for f in sorted(os.listdir(d)):
            if not f.endswith('.aar'):
                continue
            name = f[:-4]
            if kind == 'test' and name in stamp:
                continue
            out = os.path.join(T, 'aar', name)
            if not os.path.isdir(out):
                with zipfile.ZipFile(os.path.join(d, f)) as z:
                    z.extractall(out)
            marker = os.path.join(dest, '.unpacked-' + name)
            if not os.path.exists(marker):
                jars = [os.path.join(out, 'classes.jar')]
                libs = os.path.join(out, 'libs')
                if os.path.isdir(libs):
                    jars += [os.path.join(libs, j) for j in os.listdir(libs) if j.endswith('.jar')]
                os.makedirs(dest, exist_ok=True)
                for j in jars:
                    if os.path.isfile(j):
                        with zipfile.ZipFile(j) as z:
                            for m in z.namelist():
                                if m.endswith('/') or m.startswith('META-INF/') and not m.endswith('.kotlin_module'):
                                    continue
                                z.extract(m, dest)
                open(marker, 'w').close()
            stamp[name] = kind
    return stamp


ID_TAG = re.compile(r'<id\s+name="([^"]+)"\s*/>')
ANDROID_ATTR = re.compile(r'<attr\s+[^>]*name="android:[^"]+"[^>]*>')
FORMAT = re.compile(r'\s+format="[^"]*"')
PLUS_ID = re.compile(r'@\+id/([A-Za-z0-9_.]+)')


def library_res(stamp):
    """[(package, res dir)] of the runtime AARs that carry resources, rewritten for aapt v1."""
    out = []
    for name, kind in stamp.items():
        if kind != 'runtime':
            continue
        src = os.path.join(T, 'aar', name, 'res')
        manifest = os.path.join(T, 'aar', name, 'AndroidManifest.xml')
        if not os.path.isdir(src) or not os.listdir(src):
            continue
        pkg = re.search(r'package="([^"]+)"', open(manifest, encoding='utf-8').read()).group(1)
        dst = os.path.join(T, 'aar-res', name)
        if not os.path.isdir(dst):
            shutil.copytree(src, dst)
            for dirpath, _, files in os.walk(dst):
                for f in files:
                    if not f.endswith('.xml'):
                        continue
                    p = os.path.join(dirpath, f)
                    s = open(p, encoding='utf-8').read()
                    s2 = ID_TAG.sub(r'<item type="id" name="\1"/>', s)
                    if '<declare-styleable' in s2:
                        s2 = ANDROID_ATTR.sub(lambda m: FORMAT.sub('', m.group(0)), s2)
                    if s2 != s:
                        open(p, 'w', encoding='utf-8').write(s2)
        out.append((pkg, dst, name))
    out.sort(key=lambda t: (RES_ORDER.index(t[2]) if t[2] in RES_ORDER else len(RES_ORDER), t[2]))
    return out


def plus_ids(dirs):
    ids = set()
    for d in dirs:
        for dirpath, _, files in os.walk(d):
            for f in files:
                if f.endswith('.xml'):
                    ids.update(PLUS_ID.findall(open(os.path.join(dirpath, f), encoding='utf-8').read()))
    return ids


def run_aapt(libs):
    app_res = os.path.join(ROOT, 'src', 'main', 'res')
    gen = os.path.join(T, 'generated-ids', 'values')
    os.makedirs(gen, exist_ok=True)
    ids = plus_ids([app_res] + [d for _, d, _ in libs])
    with open(os.path.join(gen, 'ids.xml'), 'w', encoding='utf-8') as f:
        f.write('<?xml version="1.0" encoding="utf-8"?>\n<resources>\n')
        for i in sorted(ids):
            f.write('    <item type="id" name="%s"/>\n' % i)
        f.write('</resources>\n')
    rdir = os.path.join(T, 'generated-sources', 'r')
    if os.path.isdir(rdir):
        shutil.rmtree(rdir)
    os.makedirs(rdir)
    assets = os.path.join(ROOT, 'src', 'main', 'assets')
    cmd = ['aapt', 'package', '-f', '-m', '--auto-add-overlay', '--custom-package', PKG]
    extra = sorted({p for p, _, _ in libs if p != PKG})
    if extra:
        cmd += ['--extra-packages', ':'.join(extra)]
    cmd += ['-M', os.path.join(ROOT, 'src', 'main', 'AndroidManifest.xml')]
    if os.path.isdir(app_res):
        cmd += ['-S', app_res]
    for _, d, _ in libs:
        cmd += ['-S', d]
    cmd += ['-S', os.path.dirname(gen)]
    if os.path.isdir(assets):
        cmd += ['-A', assets]
    cmd += ['-I', FRAMEWORK, '-J', rdir, '-F', os.path.join(T, 'resources.ap_')]
    r = subprocess.run(cmd, capture_output=True, text=True)
    sys.stdout.write(r.stdout)
    sys.stderr.write(r.stderr)
    if r.returncode:
        sys.exit('aapt failed')


def robolectric_config():
    d = os.path.join(T, 'test-classes', 'com', 'android', 'tools')
    os.makedirs(d, exist_ok=True)
    with open(os.path.join(d, 'test_config.properties'), 'w') as f:
        f.write('android_resource_apk=%s\n' % os.path.join(T, 'resources.ap_'))
        f.write('android_merged_manifest=%s\n' % os.path.join(ROOT, 'src', 'main', 'AndroidManifest.xml'))
        f.write('android_merged_assets=%s\n' % os.path.join(ROOT, 'src', 'main', 'assets'))
        f.write('android_custom_package=%s\n' % PKG)


def source_farm(excluded):
    farm = os.path.join(T, 'src-main')
    if os.path.isdir(farm):
        shutil.rmtree(farm)
    excluded = {os.path.normpath(e) for e in excluded}
    missing = [e for e in excluded if not os.path.exists(os.path.join(ROOT, e))]
    if missing:
        sys.exit('excluded files that do not exist: %s' % missing)
    for top in ('src/main/java', 'stubs/java'):
        base = os.path.join(ROOT, top)
        for dirpath, _, files in os.walk(base):
            for f in files:
                if not (f.endswith('.java') or f.endswith('.kt')):
                    continue
                src = os.path.join(dirpath, f)
                rel = os.path.relpath(src, ROOT)
                if rel in excluded:
                    continue
                dst = os.path.join(farm, os.path.relpath(src, base))
                if os.path.exists(dst):
                    sys.exit('two sources for %s' % dst)
                os.makedirs(os.path.dirname(dst), exist_ok=True)
                os.symlink(src, dst)


def main():
    stamp = unpack_aars()
    if os.environ.get('AAPT_ONLY'):
        # R and the resource apk only, into another folder (for checks that run beside a build)
        global T
        libs = library_res(stamp)
        T = os.environ['AAPT_ONLY']
        run_aapt(libs)
        return
    run_aapt(library_res(stamp))
    robolectric_config()
    source_farm(sys.argv[1:])


if __name__ == '__main__':
    main()
