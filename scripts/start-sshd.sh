#!/usr/bin/env bash
# Starts Debian's OpenSSH server on 127.0.0.1 for the SSH/SFTP/SCP tests, with its own
# config and host keys under $SSHD_DIR (default /tmp/elrorio-sshd), and prints its port.
#   scripts/start-sshd.sh          start (or report the running one); port also in $SSHD_DIR/port
#   scripts/start-sshd.sh stop     stop the server this script started
# Needs the openssh-server package (apt-get install -y openssh-server). Run as root, the
# script also makes the login user "sshtest" with the password "sshtest".
set -euo pipefail
dir="${SSHD_DIR:-/tmp/elrorio-sshd}"
sshd=/usr/sbin/sshd

running() { [ -f "$dir/sshd.pid" ] && kill -0 "$(cat "$dir/sshd.pid")" 2>/dev/null; }

if [ "${1:-}" = stop ]; then
    if running; then kill "$(cat "$dir/sshd.pid")"; fi
    rm -f "$dir/sshd.pid"
    exit 0
fi

[ -x "$sshd" ] || { echo "openssh-server is not installed" >&2; exit 1; }
if running; then cat "$dir/port"; exit 0; fi

mkdir -p "$dir" /run/sshd
for type in rsa ed25519; do
    [ -f "$dir/host_$type" ] || ssh-keygen -q -t "$type" -N '' -f "$dir/host_$type"
done
port="${SSHD_PORT:-$(python3 -c 'import socket; s=socket.socket(); s.bind(("127.0.0.1", 0)); print(s.getsockname()[1])')}"
if [ "$(id -u)" = 0 ] && ! id sshtest >/dev/null 2>&1; then
    useradd -m -s /bin/sh sshtest
    echo 'sshtest:sshtest' | chpasswd
fi
cat > "$dir/sshd_config" <<CONF
Port $port
ListenAddress 127.0.0.1
HostKey $dir/host_rsa
HostKey $dir/host_ed25519
PidFile $dir/sshd.pid
UsePAM no
PasswordAuthentication yes
PubkeyAuthentication yes
Subsystem sftp internal-sftp
CONF
"$sshd" -f "$dir/sshd_config" -E "$dir/sshd.log"
for _ in $(seq 50); do running && break; sleep 0.1; done
running || { echo "sshd did not start, see $dir/sshd.log" >&2; exit 1; }
echo "$port" > "$dir/port"
echo "$port"
