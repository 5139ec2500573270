#!/usr/bin/env bash
# Key, trust store and hosts file for the stand-in backend (stubs/backend/).
# Usage: tools/backend-keys.sh <out-dir>   (the build passes target/backend)
# Makes, if absent, one RSA key whose SANs are every host name the app's code uses plus localhost and
# 127.0.0.1 (server.p12, for the stand-in), and a trust store holding its certificate (truststore.p12,
# for the app's JVM); always rewrites the hosts file that points those names at 127.0.0.1.
set -euo pipefail
OUT=${1:-target/backend}
PASS=standin
HOSTS="api.example uat-api.example portal.example uat-portal.example service.example uat.service.example
livechat.example uat-livechat.example www.carrier.example brand.example"
mkdir -p "$OUT"
if [ ! -s "$OUT/server.p12" ] || [ ! -s "$OUT/truststore.p12" ]; then
  rm -f "$OUT/server.p12" "$OUT/truststore.p12" "$OUT/server.crt"
  SAN=$(for h in $HOSTS localhost; do printf 'dns:%s,' "$h"; done)ip:127.0.0.1
  keytool -genkeypair -noprompt -alias backend -keyalg RSA -keysize 2048 -validity 3650 \
    -dname "CN=api.example, O=Stand-in backend" -ext "SAN=$SAN" \
    -keystore "$OUT/server.p12" -storetype PKCS12 -storepass "$PASS" -keypass "$PASS"
  keytool -exportcert -alias backend -keystore "$OUT/server.p12" -storepass "$PASS" -rfc -file "$OUT/server.crt"
  keytool -importcert -noprompt -alias backend -file "$OUT/server.crt" \
    -keystore "$OUT/truststore.p12" -storetype PKCS12 -storepass "$PASS"
fi
{ echo "127.0.0.1 localhost"; for h in $HOSTS; do echo "127.0.0.1 $h"; done; } > "$OUT/hosts"
