-- Stand-in push server for 智慧西湖: Prosody in place of the app's Openfire server (tsou.notification.XmppConnManager
-- connects to appserver.example:5222 without TLS and logs in with SASL PLAIN). Everything it writes stays under
-- one directory: $ZHIHUIXIHU_PROSODY_DIR, or /tmp/zhihuixihu-prosody (start.sh creates it, owned by prosody).
local dir = ENV_ZHIHUIXIHU_PROSODY_DIR or "/tmp/zhihuixihu-prosody"

data_path = dir
pidfile = dir .. "/prosody.pid"
log = { info = dir .. "/prosody.log" }
certificates = dir -- 没有证书：不用TLS

-- 只开本机明文c2s，不开s2s、TLS
interfaces = { "127.0.0.1" }
c2s_ports = { 5222 }
c2s_direct_tls_ports = {}
s2s_ports = {}
s2s_direct_tls_ports = {}
legacy_ssl_ports = {}

modules_enabled = {
	"roster";
	"saslauth";
	"disco";
	"ping";
	"posix";
}
-- presence, message, iq, offline and c2s are loaded by Prosody itself
modules_disabled = {
	"s2s";
	"s2s_auth_certs";
}

c2s_require_encryption = false
allow_unencrypted_plain_auth = true
authentication = "internal_plain"
storage = "internal"
allow_registration = false

VirtualHost "appserver.example"
