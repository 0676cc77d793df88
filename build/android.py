#!/usr/bin/env python3
"""Android steps of the Maven build that Maven has no plugin for here.

Run by exec-maven-plugin from the pom (phase initialize) after maven-dependency-plugin has copied
each AAR of the closure into target/aars/ (the test AARs into target/test-aars/). It
  1. puts every AAR's classes.jar and libs/*.jar on the class path by unpacking them into
     target/classes (the test AARs' into target/test-classes): Maven puts no AAR on a class path;
  2. copies each AAR's res/ into target/aar-res/, rewritten into the syntax that Debian's aapt (v1)
     and its API 29 framework-res.apk read;
  3. links src/main/res with those with aapt into target/resources.ap_ (with src/main/assets) and
     into the R class of the app; from it, writes the R of each own package that reads R (all of the
     app's symbols) and of each AAR package (the symbols of its R.txt) under
     target/generated-sources/r;
  4. writes com/android/tools/test_config.properties, through which Robolectric finds the manifest
     and the linked resources.
"""
import os
import re
import shutil
import subprocess
import sys
import zipfile

BASE = os.path.abspath(sys.argv[1] if len(sys.argv) > 1 else '.')
TARGET = os.path.join(BASE, 'target')
AARS = os.path.join(TARGET, 'aars')
CLASSES = os.path.join(TARGET, 'classes')
TEST_AARS = os.path.join(TARGET, 'test-aars')
TEST_CLASSES = os.path.join(TARGET, 'test-classes')
AAR_RES = os.path.join(TARGET, 'aar-res')
GEN = os.path.join(TARGET, 'generated-sources', 'r')
AP = os.path.join(TARGET, 'resources.ap_')
MANIFEST = os.path.join(BASE, 'src', 'main', 'AndroidManifest.xml')
RES = os.path.join(BASE, 'src', 'main', 'res')
ASSETS = os.path.join(BASE, 'src', 'main', 'assets')
FRAMEWORK = '/usr/share/android-framework-res/framework-res.apk'
# Own packages whose code reads R as <package>.R; the app's own package is the manifest's.
OWN_R_PACKAGES = ['com.ixvotro.centersdk', 'com.mibeno.common', 'com.mibeno.generalcomponentssdk',
                  'com.mibeno.pay', 'com.mibeno.crash', 'com.mibeno.advertise', 'com.mibeno.basesdk',
                  'com.tallanex.mvvm', 'com.mibeno.login', 'com.mibeno.share', 'com.mibeno.mall', 'com.mibeno.track']


def unpacked(folder):
    """Unzips each .aar file of folder into a folder of its name, once; returns those folders."""
    aars = []
    for f in sorted(os.listdir(folder)) if os.path.isdir(folder) else []:
        if f.endswith('.aar'):
            aar = os.path.join(folder, f[:-4])
            if not os.path.isdir(aar):
                with zipfile.ZipFile(os.path.join(folder, f)) as z:
                    z.extractall(aar)
            aars.append(aar)
    return aars


def unpack_classes(aar, classes):
    jars = [os.path.join(aar, 'classes.jar')]
    libs = os.path.join(aar, 'libs')
    if os.path.isdir(libs):
        jars += [os.path.join(libs, j) for j in sorted(os.listdir(libs)) if j.endswith('.jar')]
    for jar in jars:
        if os.path.isfile(jar):
            with zipfile.ZipFile(jar) as z:
                # Kotlin finds top-level functions through META-INF/*.kotlin_module.
                z.extractall(classes, [n for n in z.namelist() if n.endswith('.kotlin_module') or
                                       (n.endswith('.class') and not n.startswith('META-INF/'))])


def api_level(folder):
    m = re.search(r'-v(\d+)$', folder)
    return int(m.group(1)) if m else 0


def rewrite_values(text, macros):
    text = re.sub(r'<id name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', text)
    text = re.sub(r'<attr name="android:lStar"\s*/>', '', text)
    text = re.sub(r'<dimen name="([^"]+)">([\d.]+%)</dimen>', r'<item name="\1" type="dimen" format="fraction">\2</item>', text)

    def styleable(m):
        seen = set()

        def attr(a):
            name = re.search(r'name="([^"]+)"', a.group(0)).group(1)
            if name in seen:
                return ''
            seen.add(name)
            if name.startswith('android:'):
                return re.sub(r'\s*format="[^"]*"', '', a.group(0))
            return a.group(0)
        return re.sub(r'<attr\b[^>]*/>|<attr\b[^>]*>.*?</attr>', attr, m.group(0), flags=re.S)
    text = re.sub(r'<declare-styleable\b.*?</declare-styleable>', styleable, text, flags=re.S)
    text = re.sub(r'<macro\b[^>]*>.*?</macro>', '', text, flags=re.S)
    return expand_macros(text, macros)


def expand_macros(text, macros):
    return re.sub(r'@macro/([\w.]+)', lambda m: macros.get(m.group(1), m.group(0)), text)


def copy_res(name, src):
    dst = os.path.join(AAR_RES, name)
    macros = {}
    for folder in os.listdir(src):
        if folder.startswith('values'):
            for f in os.listdir(os.path.join(src, folder)):
                text = open(os.path.join(src, folder, f), encoding='utf-8').read()
                macros.update(re.findall(r'<macro name="([^"]+)">([^<]*)</macro>', text))
    for folder in sorted(os.listdir(src)):
        if api_level(folder) >= 30:
            continue
        os.makedirs(os.path.join(dst, folder))
        for f in os.listdir(os.path.join(src, folder)):
            path = os.path.join(src, folder, f)
            if not f.endswith('.xml'):
                shutil.copy(path, os.path.join(dst, folder, f))
                continue
            text = open(path, encoding='utf-8').read()
            if folder.startswith('values'):
                text = rewrite_values(text, macros)
            else:
                text = expand_macros(text.replace('"@id/', '"@+id/'), macros)
            open(os.path.join(dst, folder, f), 'w', encoding='utf-8').write(text)
    return dst


def read_r(path):
    """{type: [(name, declaration)]} of an R.java that aapt wrote."""
    table = {}
    for m in re.finditer(r'public static final class (\w+) \{(.*?)\n    \}', open(path).read(), re.S):
        table[m.group(1)] = re.findall(r'public static final int(?:\[\])? (\w+)\s*=\s*([^;]*);', m.group(2))
    return table


# android:lStar (API 31), left out of the values because aapt's API 29 framework lacks it.
LSTAR = 0x01010647


def restore_lstar(table, names):
    """Puts android:lStar back, at its sorted place, into each styleable whose library code reads it."""
    fields = table.get('styleable', [])
    values = dict(fields)
    for s in {n[:-len('_android_lStar')] for k, n in names if k == 'styleable' and n.endswith('_android_lStar')}:
        if s not in values or (s + '_android_lStar') in values:
            continue
        ids = sorted([int(x, 16) for x in re.findall(r'0x[0-9a-fA-F]+', values[s])] + [LSTAR])
        pos = ids.index(LSTAR)
        array = '{ %s }' % ', '.join('0x%08x' % i for i in ids)
        fields = [(n, array if n == s else str(int(v) + 1) if n.startswith(s + '_') and
                   not v.lstrip().startswith('{') and int(v) >= pos else v) for n, v in fields]
        fields.append((s + '_android_lStar', str(pos)))
    table['styleable'] = fields


def write_r(package, table, names):
    """R of package: every symbol of table, or only those named (type, name) in names."""
    out = ['package %s;\n\npublic final class R {' % package]
    for kind, fields in sorted(table.items()):
        kept = [(n, v) for n, v in fields if names is None or (kind, n) in names]
        if kept:
            out.append('    public static final class %s {' % kind)
            out += ['        public static %sint%s %s = %s;' % ('' if names is None else '',
                    '[]' if v.lstrip().startswith('{') else '', n, ' '.join(v.split())) for n, v in kept]
            out.append('    }')
    path = os.path.join(GEN, *package.split('.'))
    os.makedirs(path, exist_ok=True)
    open(os.path.join(path, 'R.java'), 'w').write('\n'.join(out) + '\n}\n')


def main():
    shutil.rmtree(AAR_RES, ignore_errors=True)
    shutil.rmtree(GEN, ignore_errors=True)
    # The copy of src/main/java is made anew, so a file put back on the not-yet-built list goes.
    shutil.rmtree(os.path.join(TARGET, 'main-src'), ignore_errors=True)
    os.makedirs(CLASSES, exist_ok=True)
    os.makedirs(GEN)
    packages, res_dirs = {}, []
    for aar in unpacked(TEST_AARS):
        unpack_classes(aar, TEST_CLASSES)
    for aar in unpacked(AARS):
        name = os.path.basename(aar)
        unpack_classes(aar, CLASSES)
        manifest = os.path.join(aar, 'AndroidManifest.xml')
        symbols = os.path.join(aar, 'R.txt')
        if os.path.isfile(manifest) and os.path.isfile(symbols):
            m = re.search(r'package="([^"]+)"', open(manifest, encoding='utf-8').read())
            names = re.findall(r'^int(?:\[\])? (\w+) (\w+) ', open(symbols).read(), re.M)
            packages.setdefault(m.group(1), set()).update(names)
        res = os.path.join(aar, 'res')
        if os.path.isdir(res) and os.listdir(res):
            res_dirs.append(copy_res(name, res))
    cmd = ['aapt', 'package', '-f', '-m', '--auto-add-overlay', '--no-version-vectors',
           '-M', MANIFEST, '-S', RES]
    for d in res_dirs:
        cmd += ['-S', d]
    if os.path.isdir(ASSETS):
        cmd += ['-A', ASSETS]
    app_r = os.path.join(TARGET, 'app-r')
    shutil.rmtree(app_r, ignore_errors=True)
    os.makedirs(app_r)
    cmd += ['-I', FRAMEWORK, '-J', app_r, '-F', AP]
    out = subprocess.run(cmd, capture_output=True, text=True)
    errors = [l for l in (out.stdout + out.stderr).splitlines() if 'nothing matches overlay file' not in l
              and 'warning' not in l.lower() and l.strip()]
    if out.returncode != 0:
        sys.exit('aapt failed:\n' + '\n'.join(errors))
    app_package = re.search(r'package="([^"]+)"', open(MANIFEST, encoding='utf-8').read()).group(1)
    table = read_r(os.path.join(app_r, *app_package.split('.'), 'R.java'))
    restore_lstar(table, set().union(*packages.values()))
    for package in [app_package] + OWN_R_PACKAGES:
        write_r(package, table, None)
    for package, names in packages.items():
        write_r(package, table, names)
    config = os.path.join(CLASSES, 'com', 'android', 'tools')
    os.makedirs(config, exist_ok=True)
    with open(os.path.join(config, 'test_config.properties'), 'w') as f:
        f.write('android_merged_manifest=%s\nandroid_resource_apk=%s\nandroid_custom_package=%s\n'
                % (MANIFEST, AP, 'com.ixvotro.center'))


if __name__ == '__main__':
    main()
