#!/bin/bash
# 替身推送服务器：以 prosody 用户在后台启动智慧西湖的推送服务器（Prosody，配置为本脚本旁的 prosody.cfg.lua），
# 等到 127.0.0.1:5222 有回应为止。须以 root 运行。
# 数据、pid 文件、日志和配置的副本都放在 $ZHIHUIXIHU_PROSODY_DIR（默认 /tmp/zhihuixihu-prosody），
# 不论项目检出在哪里，prosody 都读得到。
# 帐号：prosodyctl --config $ZHIHUIXIHU_PROSODY_DIR/prosody.cfg.lua register 用户 appserver.example 密码
# 停止：kill $(cat $ZHIHUIXIHU_PROSODY_DIR/prosody.pid)
export ZHIHUIXIHU_PROSODY_DIR=${ZHIHUIXIHU_PROSODY_DIR:-/tmp/zhihuixihu-prosody}
dir=$ZHIHUIXIHU_PROSODY_DIR
cfg=$dir/prosody.cfg.lua

if (exec 3<>/dev/tcp/127.0.0.1/5222) 2>/dev/null; then
	echo "prosody is already up on 127.0.0.1:5222"
	exit 0
fi
rm -rf "$dir"
mkdir -p "$dir"
cp "$(dirname "$0")/prosody.cfg.lua" "$cfg"
chown -R prosody:prosody "$dir"
runuser -u prosody -- prosody --config "$cfg" > "$dir/prosody.out" 2>&1 < /dev/null &

for i in $(seq 1 60); do
	if (exec 3<>/dev/tcp/127.0.0.1/5222) 2>/dev/null; then
		echo "prosody is up on 127.0.0.1:5222 (data in $dir)"
		exit 0
	fi
	sleep 0.5
done
echo "prosody did not answer on 127.0.0.1:5222; see $dir/prosody.out and $dir/prosody.log" >&2
exit 1
