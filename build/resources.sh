#!/usr/bin/env bash
# Links the app's and the AARs' resources with Debian's aapt (version 1), makes R for every package
# that reads one, unpacks the AARs' classes, and writes the properties file through which
# Robolectric finds the linked resources and the manifest.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
AAPT=${AAPT:-aapt}
FRAMEWORK_RES=${FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}

# Packages whose R the first commit's files import, beside the manifest's own.
EXTRA=(com.soltator.views com.soltator.elbevik com.soltator.checkout com.soltator.garvodex
  com.soltator.activityfeed com.soltator.wine_adventure com.soltator.usercorrections
  com.soltator.android com.soltator.android.camera com.soltator.database com.soltator.restmanager
  net.sourceforge.ralsario com.salesforce.android.chat.ui com.salesforce.android.knowledge.ui
  com.salesforce.android.service.common.ui com.salesforce.android.cases com.facebook
  com.twitter.sdk.android.tweetui com.salesforce.android.localization.servicesdk.cases
  com.salesforce.android.localization.servicesdk.kb)

# The AARs' res/, with the two text fixes that aapt 1 needs, and their classes.
rm -rf $T/aar-res && mkdir -p $T/aar-res $T/classes $T/test-classes
RES_ARGS=(-S src/main/res)
for aar in $T/aar-files/*.aar; do
  name=$(basename "$aar" .aar)
  dir=$T/aar/$name
  if [ ! -d "$dir" ]; then
    mkdir -p "$dir" && unzip -qo "$aar" -d "$dir"
    # Test libraries' classes go on the test class path only.
    case "$name" in androidx.test.*) dest=$T/test-classes ;; *) dest=$T/classes ;; esac
    [ -f "$dir/classes.jar" ] && unzip -qo "$dir/classes.jar" -x 'META-INF/*' -d "$dest"
    # An old support AAR keeps part of its classes in libs/ (support-v4's internal_impl).
    case "$name" in com.android.support.*) for jar in "$dir"/libs/*.jar; do if [ -f "$jar" ]; then unzip -qo "$jar" -x 'META-INF/*' -d "$dest"; fi; done ;; esac
    # Kotlin finds a library's top-level functions (viewModelScope, ...) through its module file.
    [ -f "$dir/classes.jar" ] && { unzip -qo "$dir/classes.jar" 'META-INF/*.kotlin_module' -d "$dest" 2>/dev/null || true; }
  fi
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
  [ -n "$pkg" ] && EXTRA+=("$pkg")
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    cp -r "$dir/res" "$T/aar-res/$name"
    # aapt 1 takes no format on android: attrs and no <id> tag (an <item type="id"> is the same).
    find "$T/aar-res/$name" -path '*/values*/*.xml' -exec perl -pi -e \
      's/<attr\s+format="[^"]*"\s+(name="android:)/<attr $1/g; s/(<attr\s+name="android:[^"]*")\s+format="[^"]*"/$1/g; s/<id\s+name=/<item type="id" name=/g' {} +
    find "$T/aar-res/$name" -path '*/layout*/*.xml' -exec sed -i 's/"@id\//"@+id\//g' {} +
    RES_ARGS+=(-S "$T/aar-res/$name")
  fi
done

rm -rf $T/generated-sources/r && mkdir -p $T/generated-sources/r
EXTRA_LIST=$(printf '%s\n' "${EXTRA[@]}" | grep -vx soltator.web.app | sort -u | paste -sd:)
"$AAPT" package -f -m --auto-add-overlay --no-version-vectors \
  -M src/main/AndroidManifest.xml "${RES_ARGS[@]}" -A src/main/assets \
  -I "$FRAMEWORK_RES" -J $T/generated-sources/r --extra-packages "$EXTRA_LIST" \
  -F $T/resources.ap_

# The first commit holds some R classes itself (R$string.java, ...): one copy of each is built,
# so the generated nested class of that name goes.
for f in $(cd src/main/java && find . -name 'R$*.java'); do
  pkgdir=$(dirname "$f"); type=$(basename "$f" .java); type=${type#R\$}
  r=$T/generated-sources/r/$pkgdir/R.java
  [ -f "$r" ] && python3 - "$r" "$type" <<'PY'
import re, sys
path, kind = sys.argv[1], sys.argv[2]
text = open(path).read()
start = text.find("public static final class %s {" % kind)
if start >= 0:
    depth, i = 0, text.index("{", start)
    while True:
        depth += {"{": 1, "}": -1}.get(text[i], 0)
        i += 1
        if depth == 0:
            break
    text = text[:start] + text[i:]
    open(path, "w").write(text)
PY
done

mkdir -p $T/test-classes/com/android/tools
cat > $T/test-classes/com/android/tools/test_config.properties <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_merged_assets=$PWD/src/main/assets
android_resource_apk=$PWD/$T/resources.ap_
android_custom_package=soltator.web.app
PROPS
