#!/usr/bin/env bash
# Starts and stops the server stand-in (stubs/server/src) in the background.
#   run.sh start | stop       start or stop it (log: stubs/server/work/server.log)
#   run.sh CMD ARGS...        start it, run CMD, stop it, and exit with CMD's status
set -u
here=$(cd "$(dirname "$0")" && pwd)
work=$here/work
hosts=$(sed -n 's/^127\.0\.0\.1[[:space:]]*//p' "$here/../hosts" | tr -s ' \n' '  ')

start() {
  stop_server
  rm -rf "$work/data"
  mkdir -p "$work/classes" "$work/data"
  [ -d "$here/seed" ] && cp -r "$here/seed/." "$work/data/"
  javac -nowarn -d "$work/classes" "$here"/src/*.java || return 1
  if [ ! -f "$work/truststore.jks" ]; then
    san=$(for h in $hosts; do printf 'dns:%s,' "$h"; done)
    keytool -genkeypair -alias stub -keyalg RSA -keysize 2048 -validity 3650 -dname CN=stub \
      -ext "san=${san%,}" -keystore "$work/server.jks" -storepass changeit -keypass changeit >/dev/null 2>&1 &&
    keytool -exportcert -alias stub -keystore "$work/server.jks" -storepass changeit -file "$work/stub.cer" >/dev/null 2>&1 &&
    keytool -importcert -noprompt -alias stub -file "$work/stub.cer" -keystore "$work/truststore.jks" \
      -storepass changeit >/dev/null 2>&1 || return 1
  fi
  nohup java -cp "$work/classes" StubServer "$work/data" "$work/server.jks" changeit >"$work/server.log" 2>&1 &
  echo $! >"$work/pid"
  for _ in $(seq 50); do
    grep -q 'stub server up' "$work/server.log" 2>/dev/null && return 0
    kill -0 "$(cat "$work/pid")" 2>/dev/null || break
    sleep 0.2
  done
  cat "$work/server.log"; return 1
}

stop_server() {
  [ -f "$work/pid" ] && kill "$(cat "$work/pid")" 2>/dev/null
  rm -f "$work/pid"
  return 0
}

case "${1:-}" in
  start) start ;;
  stop) stop_server ;;
  "") echo "usage: $0 start|stop|CMD..." >&2; exit 2 ;;
  *) exec 9>/tmp/stub-server.lock; flock 9  # one run at a time holds the ports
     start || exit 1; "$@"; rc=$?; stop_server; exit $rc ;;
esac
