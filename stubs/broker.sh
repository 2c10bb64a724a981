#!/usr/bin/env bash
# Debian's mosquitto as the gateway's MQTT broker for a run of the app on this machine (loopback,
# the port of quarera.mqtt.broker): stubs/broker.sh start | stop. Tests start and stop their own.
set -euo pipefail
cd "$(dirname "$0")/.."
pid=target/mosquitto.pid
case "${1:-}" in
    start)
        mkdir -p target
        /usr/sbin/mosquitto -c stubs/servers/stubs/mqtt/mosquitto.conf > target/mosquitto.log 2>&1 &
        echo $! > "$pid" ;;
    stop)
        [ -f "$pid" ] && kill "$(cat "$pid")" && rm -f "$pid" ;;
    *)
        echo "usage: $0 start|stop" >&2; exit 2 ;;
esac
