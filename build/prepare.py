#!/usr/bin/env python3
"""Build step run by Maven in generate-sources: unpacks the AARs that Maven copied to target/aars
onto the class paths, merges their resources with the app's through Debian's aapt (R classes and
the resource APK) and writes the settings Robolectric reads for binary resources."""
import glob, os, re, subprocess, zipfile
import xml.etree.ElementTree as ET

target = os.path.abspath("target")
manifest = os.path.abspath("src/main/AndroidManifest.xml")
res_dirs, packages = [os.path.abspath("src/main/res")], []


def unpack_jar(data, into):
    with zipfile.ZipFile(data) as jar:
        for name in jar.namelist():
            if not name.startswith("META-INF/") and name != "module-info.class":
                jar.extract(name, into)


# AndroidX resources come last: the first definition of a resource wins.
for aar in sorted(glob.glob(target + "/aars/*.aar"), key=lambda p: (os.path.basename(p).startswith("androidx."), p)):
    name = os.path.basename(aar)[:-4]
    out = os.path.join(target, "aar", name)
    with zipfile.ZipFile(aar) as z:
        z.extractall(out)
    classes = target + ("/test-classes" if name.startswith("androidx.test.") else "/classes")
    for jar in [out + "/classes.jar"] + glob.glob(out + "/libs/*.jar"):
        if os.path.exists(jar):
            unpack_jar(jar, classes)
    if os.path.exists(out + "/R.txt") and os.path.getsize(out + "/R.txt"):
        packages.append(re.search(r'package="([^"]+)"', open(out + "/AndroidManifest.xml").read()).group(1))
    if glob.glob(out + "/res/*/*"):
        res_dirs.append(out + "/res")

# aapt refuses an attr defined twice, even alike: later definitions become references.
defined = set()
for res in res_dirs:
    local = set()
    for path in glob.glob(res + "/values*/*.xml"):
        tree = ET.parse(path)
        root, changed = tree.getroot(), False
        for attr in root.findall("attr"):
            if attr.get("name") in defined:
                root.remove(attr)
                changed = True
            else:
                local.add(attr.get("name"))
        for styleable in root.findall("declare-styleable"):
            for attr in styleable.findall("attr"):
                if attr.get("format") is None and len(attr) == 0:
                    continue
                if attr.get("name") in defined:
                    attr.attrib = {"name": attr.get("name")}
                    attr[:] = []
                    changed = True
                else:
                    local.add(attr.get("name"))
        if changed:
            tree.write(path, encoding="utf-8")
    defined |= local

os.makedirs(target + "/generated-sources/r", exist_ok=True)
command = ["aapt", "package", "-f", "-m", "--auto-add-overlay", "--extra-packages", ":".join(packages), "-M", manifest]
for res in res_dirs:
    command += ["-S", res]
subprocess.run(command + ["-I", "/usr/share/android-framework-res/framework-res.apk",
                          "-J", target + "/generated-sources/r", "-F", target + "/resources.apk"], check=True)

os.makedirs(target + "/test-classes/com/android/tools", exist_ok=True)
with open(target + "/test-classes/com/android/tools/test_config.properties", "w") as config:
    config.write("android_resource_apk=%s/resources.apk\nandroid_merged_manifest=%s\n"
                 "android_custom_package=com.zendadex.tamilnewspaper\n" % (target, manifest))
