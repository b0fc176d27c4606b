#!/usr/bin/env bash
# Stand-in backend: makes a certificate for every fixed https host the code names (never committed),
# builds and starts the server (stubs/server) on https://127.0.0.1:443 in its own process, runs the
# given command (e.g. mvn -B test), then stops the server and exits with the command's status.
# The test JVM reaches it through target/hosts and target/truststore.p12 (see app/pom.xml's argLine).
# Needs root (port 443), a JDK (keytool) and Maven; a -o in the command builds the server offline too.
set -euo pipefail
cd "$(dirname "$0")"
hosts=(ind.docs.kyc-api.example apac.docs.kyc-api.example mys-docs.kyc-api.example indonesia-ktp.kyc-api.example
  phl.docs.kyc-api.example phl-docs.kyc-api.example usa-docs.kyc-api.example ind.faceid.api.example
  apac.faceid.api.example apac.api.example liveness-test.vendor.example region-apac.vendor.example
  uploads.example s3-ap-south-1.amazonaws.com)
out=$PWD/target pass=changeit
mkdir -p "$out"
rm -f "$out/server.p12" "$out/truststore.p12" "$out/server.crt"
san=$(printf 'dns:%s,' "${hosts[@]}")
{ keytool -genkeypair -alias stand-in -keyalg RSA -keysize 2048 -validity 30 -dname "CN=stand-in server" \
    -ext "SAN=${san%,}" -keystore "$out/server.p12" -storetype PKCS12 -storepass $pass -keypass $pass &&
  keytool -exportcert -rfc -alias stand-in -keystore "$out/server.p12" -storepass $pass -file "$out/server.crt" &&
  keytool -importcert -noprompt -alias stand-in -file "$out/server.crt" -keystore "$out/truststore.p12" \
    -storetype PKCS12 -storepass $pass; } > "$out/keytool.log" 2>&1 || { cat "$out/keytool.log" >&2; exit 1; }
printf '127.0.0.1 %s\n' "${hosts[@]}" > "$out/hosts"

offline=()
case " $* " in *" -o "*) offline=(-o) ;; esac
mvn -B -q "${offline[@]}" compile dependency:build-classpath -Dmdep.outputFile="$out/classpath.txt"
rm -f "$out/server.log"
java -cp "$out/classes:$(cat "$out/classpath.txt")" standin.StandInServer 443 "$out/server.p12" $pass \
  ../firebase-data.json "$out/uploads" > "$out/server.log" 2>&1 &
server=$!
trap 'kill $server 2>/dev/null; wait $server 2>/dev/null || true' EXIT
until grep -qs listening "$out/server.log"; do
  kill -0 $server 2>/dev/null || { cat "$out/server.log" >&2; echo "run.sh: the stand-in server did not start" >&2; exit 1; }
  sleep 0.2
done
cd ../..
"$@"
