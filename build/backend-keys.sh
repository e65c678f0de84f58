#!/usr/bin/env bash
# Makes the backend stand-in's key pair, whose certificate names the app's hosts, and the trust
# store that the app's JVM is handed. Made anew at each build; nothing of it is committed.
set -euo pipefail
dir=$1; pw=$2; base=$(cd "$(dirname "$0")/.." && pwd)
rm -rf "$dir"; mkdir -p "$dir"
san=$(awk '{for (i = 2; i <= NF; i++) printf "dns:%s,", $i}' "$base/stubs/backend/hosts")ip:127.0.0.1
keytool -genkeypair -alias backend -keyalg RSA -keysize 2048 -validity 3650 -dname CN=backend.example \
  -ext "SAN=$san" -storetype PKCS12 -keystore "$dir/server.p12" -storepass "$pw" -keypass "$pw"
keytool -exportcert -rfc -alias backend -keystore "$dir/server.p12" -storepass "$pw" -file "$dir/backend.crt"
keytool -importcert -noprompt -alias backend -file "$dir/backend.crt" -storetype PKCS12 -keystore "$dir/trust.p12" -storepass "$pw"
