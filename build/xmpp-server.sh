#!/usr/bin/env bash
# The XMPP server the app's XmppManager logs in to: Debian's prosody, run with its own config and
# data under $TYG_XMPP_DIR, on $TYG_XMPP_HOST:$TYG_XMPP_PORT (the stand-in backend's
# outerOpenfireIp/outerOpenfirePort: system properties backend.xmpp.host/backend.xmpp.port).
#   xmpp-server.sh start              install prosody if missing, start it unless it runs
#   xmpp-server.sh adduser USER PASS  create (or reset) an account
#   xmpp-server.sh drop USER          the server drops USER's connection (a stream error)
#   xmpp-server.sh stop
# The harness pushes system messages as admin "push" (password "push") through mod_tyg_push.
set -euo pipefail
HERE="$(cd "$(dirname "$0")" && pwd)"
DIR="${TYG_XMPP_DIR:-/tmp/tyg-xmpp}"
HOST="${TYG_XMPP_HOST:-127.0.0.1}"
PORT="${TYG_XMPP_PORT:-5222}"
CFG="$DIR/prosody.cfg.lua"

up() { (exec 3<>"/dev/tcp/127.0.0.1/$PORT") 2>/dev/null; }
ours() { [ -f "$DIR/prosody.pid" ] && kill -0 "$(cat "$DIR/prosody.pid")" 2>/dev/null && up; }

# A test CA made here once per $DIR: it signs the server's certificate for $HOST, and the trust store
# the test JVMs are given (pom.xml: javax.net.ssl.trustStore) holds it, so clients verify the server.
certs() {
  local san="DNS:$HOST"
  [[ "$HOST" =~ ^[0-9.]+$ ]] && san="IP:$HOST"
  openssl req -x509 -newkey rsa:2048 -nodes -days 3650 -subj "/CN=tyg test CA" \
    -keyout "$DIR/ca.key" -out "$DIR/ca.crt" 2>/dev/null
  openssl req -newkey rsa:2048 -nodes -subj "/CN=$HOST" -keyout "$DIR/server.key" -out "$DIR/server.csr" 2>/dev/null
  openssl x509 -req -days 3650 -in "$DIR/server.csr" -CA "$DIR/ca.crt" -CAkey "$DIR/ca.key" -CAcreateserial \
    -extfile <(printf 'subjectAltName=%s\n' "$san") -out "$DIR/server.crt" 2>/dev/null
  rm -f "$DIR/truststore.p12"
  keytool -importcert -noprompt -alias tyg-test-ca -file "$DIR/ca.crt" -keystore "$DIR/truststore.p12" \
    -storetype PKCS12 -storepass changeit >/dev/null 2>&1
}

# The config (and module) in $DIR, the same from every checkout of this script's version.
config() {
  mkdir -p "$DIR/data" "$DIR/plugins"
  cp "$HERE/prosody/mod_tyg_push.lua" "$DIR/plugins/"
  [ -f "$DIR/truststore.p12" ] || certs
  cat > "$1" <<CFG
run_as_root = true
prosody_user = "$(id -un)"
pidfile = "$DIR/prosody.pid"
data_path = "$DIR/data"
plugin_paths = { "$DIR/plugins" }
log = { info = "$DIR/prosody.log" }
modules_enabled = { "tls", "saslauth", "disco", "roster", "ping", "posix", "admin_shell", "tyg_push", "vcard_legacy" }   -- vCards: XMPPService.loadContactProfile
modules_disabled = { "s2s" }
c2s_ports = { $PORT }
c2s_interfaces = { "127.0.0.1" }
s2s_ports = { }
ssl = { key = "$DIR/server.key", certificate = "$DIR/server.crt" }
c2s_require_encryption = false
allow_unencrypted_plain_auth = true
authentication = "internal_plain"
admins = { "push@$HOST" }
VirtualHost "$HOST"
Component "conference.$HOST" "muc"   -- the group chats (XmppChatUtil.MucManager)
CFG
}

adduser() { prosodyctl --config "$CFG" register "$1" "$HOST" "$2" >/dev/null; }

case "${1:-start}" in
  start)
    if ! command -v prosody >/dev/null; then
      apt-get update -q && DEBIAN_FRONTEND=noninteractive apt-get install -y -q prosody
      invoke-rc.d prosody stop >/dev/null 2>&1 || true   # the package's own service is not used
    fi
    config "$CFG.new"
    if ours && cmp -s "$CFG" "$CFG.new"; then exit 0; fi
    bash "$0" stop   # another version of this set-up runs: start this one
    mv "$CFG.new" "$CFG"
    adduser push push
    setsid nohup prosody --config "$CFG" >>"$DIR/prosody.out" 2>&1 < /dev/null &
    for _ in $(seq 50); do up && exit 0; sleep 0.2; done
    echo "prosody did not start, see $DIR/prosody.log" >&2; exit 1 ;;
  adduser) [ -f "$CFG" ] || config "$CFG"; adduser "$2" "$3" ;;
  drop) prosodyctl --config "$CFG" shell "c2s:close('$2@$HOST', 'dropped', 'connection-timeout')" | grep -v certmanager ;;
  stop)
    pid="$(cat "$DIR/prosody.pid" 2>/dev/null || true)"
    [ -n "$pid" ] && kill "$pid" 2>/dev/null || true
    while [ -n "$pid" ] && kill -0 "$pid" 2>/dev/null; do sleep 0.1; done ;;
esac
