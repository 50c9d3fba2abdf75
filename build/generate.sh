#!/usr/bin/env bash
# Build step (generate-sources): R and the resource table from aapt, Robolectric's test config,
# and androidx.test monitor's classes.jar. Argument: the build directory.
set -euo pipefail
base=$(cd "$(dirname "$0")/.." && pwd)
target=$1
mkdir -p "$target/generated-sources/r" "$target/generated-test-resources/com/android/tools" "$target/aar/monitor"
# Of the library's sources, the indicators the app uses (the others need hidden framework members).
rm -rf "$target/apklib"
unzip -o -q "$target/archives/library-2.4.1.apklib" 'res/*' -d "$target/apklib"
unzip -o -q "$target/archives/library-2.4.1.apklib" -d "$target/apklib" \
  'src/com/viewpagerindicator/'{PageIndicator,TitlePageIndicator,UnderlinePageIndicator}.java
unzip -o -q "$target/archives/monitor-1.8.0.aar" classes.jar -d "$target/aar/monitor"
assets=()
[ -d "$base/src/main/assets" ] && assets=(-A "$base/src/main/assets")
aapt package -f -m --auto-add-overlay --extra-packages com.viewpagerindicator \
  -J "$target/generated-sources/r" -M "$base/src/main/AndroidManifest.xml" \
  -S "$base/src/main/res" -S "$target/apklib/res" "${assets[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -F "$target/resources.ap_"
cat > "$target/generated-test-resources/com/android/tools/test_config.properties" <<EOT
android_resource_apk=$target/resources.ap_
android_merged_manifest=$base/src/main/AndroidManifest.xml
EOT
# The stand-in backend's certificate (stubs/server) for the code's https hosts, and a trust store holding it;
# made once, so repeated builds stay quick.
if [ ! -f "$target/tls/server.p12" ] || [ ! -f "$target/tls/trust.p12" ]; then
  mkdir -p "$target/tls"
  rm -f "$target/tls/server.p12" "$target/tls/trust.p12" "$target/tls/stub.cer"
  keytool -genkeypair -alias stub -keyalg RSA -keysize 2048 -dname CN=stub \
    -ext SAN=dns:api.service.example,dns:mobapi.example,dns:api.backend.example,dns:mobile-api.example \
    -keystore "$target/tls/server.p12" -storetype PKCS12 -storepass changeit -keypass changeit -validity 3650
  keytool -exportcert -alias stub -keystore "$target/tls/server.p12" -storepass changeit -file "$target/tls/stub.cer"
  keytool -importcert -noprompt -alias stub -file "$target/tls/stub.cer" -keystore "$target/tls/trust.p12" \
    -storetype PKCS12 -storepass changeit
fi
