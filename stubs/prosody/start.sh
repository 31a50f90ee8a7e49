#!/bin/bash
# Starts the stand-in push server for 智慧西湖 (Prosody with prosody.cfg.lua beside this script) in the
# background as the prosody user, and waits until 127.0.0.1:5222 answers. Run as root.
# Its data, pid file and log go to $ZHIHUIXIHU_PROSODY_DIR (default /tmp/zhihuixihu-prosody).
# Accounts: prosodyctl --config <this dir>/prosody.cfg.lua register USER appserver.example PASS
# Stop: kill $(cat $ZHIHUIXIHU_PROSODY_DIR/prosody.pid)
export ZHIHUIXIHU_PROSODY_DIR=${ZHIHUIXIHU_PROSODY_DIR:-/tmp/zhihuixihu-prosody}
cfg=$(cd "$(dirname "$0")" && pwd)/prosody.cfg.lua
dir=$ZHIHUIXIHU_PROSODY_DIR

if (exec 3<>/dev/tcp/127.0.0.1/5222) 2>/dev/null; then
	echo "prosody is already up on 127.0.0.1:5222"
	exit 0
fi
rm -rf "$dir"
mkdir -p "$dir"
chown prosody:prosody "$dir"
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
