-- 替身：智慧西湖的推送服务器，用 Prosody 代替应用的 Openfire 服务器（tsou.notification.XmppConnManager
-- 连 appserver.example:5222，服务器提供 TLS 时才加密；这里不提供，用 SASL PLAIN 登录）。它写的一切都在一个目录下：
-- $ZHIHUIXIHU_PROSODY_DIR 或 /tmp/zhihuixihu-prosody（start.sh 建好并交给 prosody 用户，再把本配置抄进去）。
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
-- presence、message、iq、offline 和 c2s 由 Prosody 自己加载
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
