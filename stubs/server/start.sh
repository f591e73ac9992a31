#!/usr/bin/env bash
# Starts the stand-in servers the app syncs and downloads from, on this machine only:
#  - CouchDB: the real pouchdb-server (npm), in memory on 127.0.0.1:5984, with the databases
#    puccategory and pucproduct made afresh from seed/*.json on every start;
#  - files: python3's static file server on 127.0.0.1:8000 over www/ (ProductThumbnail/ for the
#    thumbnails, ProductAsset/ for the PDF, PPTX and MP4 files).
# A server already answering is left running. Their files and logs go to a new folder under /tmp.
set -euo pipefail
here="$(cd "$(dirname "$0")" && pwd)"
logs=$(mktemp -d /tmp/pucqpapers-servers.XXXXXX)
couch=http://127.0.0.1:5984
[ -d "$here/node_modules/pouchdb-server" ] || (cd "$here" && npm ci --no-audit --no-fund)

if ! curl -sf "$couch/" > /dev/null; then
  (cd "$logs" && nohup "$here/node_modules/.bin/pouchdb-server" --in-memory --host 127.0.0.1 \
    --port 5984 > pouchdb-server.log 2>&1 &)
fi
if ! curl -sf http://127.0.0.1:8000/ProductThumbnail/ > /dev/null; then
  nohup python3 -m http.server 8000 --bind 127.0.0.1 --directory "$here/www" \
    > "$logs/file-server.log" 2>&1 &
fi
for _ in $(seq 60); do
  curl -sf "$couch/" > /dev/null && curl -sf http://127.0.0.1:8000/ProductThumbnail/ > /dev/null && break
  sleep 1
done

for db in puccategory pucproduct; do
  curl -s -X DELETE "$couch/$db" > /dev/null
  curl -sf -X PUT "$couch/$db" > /dev/null
  { printf '{"docs":'; cat "$here/seed/$db.json"; printf '}'; } |
    curl -sf -X POST -H 'Content-Type: application/json' --data-binary @- "$couch/$db/_bulk_docs" > /dev/null
done
echo "servers ready: $couch (puccategory, pucproduct) and http://127.0.0.1:8000/; logs in $logs"
