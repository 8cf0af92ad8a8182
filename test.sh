#!/usr/bin/env bash
# Builds the project and runs all tests against a throwaway PostgreSQL cluster on 127.0.0.1.
set -eu
cd "$(dirname "$0")"
bin=$(ls -d /usr/lib/postgresql/*/bin 2>/dev/null | tail -1)
if [ -z "$bin" ]; then
  apt-get update && apt-get install -y postgresql
  bin=$(ls -d /usr/lib/postgresql/*/bin | tail -1)
fi
as=""
[ "$(id -u)" = 0 ] && as="runuser -u postgres --"
port=${D214_PGPORT:-54329}
data=$(mktemp -d)
chmod 755 "$data"
[ -n "$as" ] && chown postgres "$data"
$as "$bin/initdb" -D "$data/db" -U postgres -A trust >/dev/null
trap '$as "$bin/pg_ctl" -D "$data/db" -m fast stop >/dev/null; rm -rf "$data"' EXIT
$as "$bin/pg_ctl" -D "$data/db" -w -l "$data/log" \
  -o "-p $port -k $data -c listen_addresses=127.0.0.1" start >/dev/null
"$bin/psql" -q -h 127.0.0.1 -p "$port" -U postgres -v ON_ERROR_STOP=1 -f db/d214_loader.sql
mvn -B test "-Dd214.jdbc=jdbc:postgresql://127.0.0.1:$port/postgres?user=postgres"
