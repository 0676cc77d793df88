#!/usr/bin/env python3
"""Points the app's server names at this machine for the test JVM and makes the TLS key pair the
stand-in server (stubs/standin) presents, with a trust store holding its certificate.

Run by exec-maven-plugin (phase generate-test-resources). Writes to target/standin/:
  hosts       - a hosts file (the JVM's -Djdk.net.hosts.file) naming each host 127.0.0.1;
  server.p12  - the stand-in's key pair, its certificate valid for every host name;
  trust.p12   - a trust store holding that certificate (-Djavax.net.ssl.trustStore).
Nothing here is committed: a clean build makes new ones.
"""
import os
import subprocess
import sys

HOSTS = ['localhost', 'gw2.arcade.example', 'app.arcade-work.example', 'sdk.example', 'sdk.gamestore.example',
         'sdk.center-config.example', 'sdk.sdkconfig.example', 'cdn.example', 'res.arcade.example',
         'mobile2.arcade.example', 'mobile3.arcade.example', 'go10.arcade.example', 'api.example',
         'play-host.example', 'games.example', 'pay.arcade.example']
PASSWORD = 'standin'

out = os.path.join(sys.argv[1] if len(sys.argv) > 1 else 'target', 'standin')
os.makedirs(out, exist_ok=True)
with open(os.path.join(out, 'hosts'), 'w') as f:
    f.writelines('127.0.0.1 %s\n' % host for host in HOSTS)
server, cert, trust = (os.path.join(out, n) for n in ('server.p12', 'server.crt', 'trust.p12'))
if not os.path.exists(trust):
    for path in (server, cert, trust):
        if os.path.exists(path):
            os.remove(path)
    keytool = ['keytool', '-noprompt', '-storetype', 'PKCS12', '-storepass', PASSWORD]
    subprocess.run(keytool + ['-genkeypair', '-keystore', server, '-alias', 'standin', '-keyalg', 'RSA',
                              '-keysize', '2048', '-validity', '3650', '-dname', 'CN=standin',
                              '-ext', 'SAN=' + ','.join('dns:' + h for h in HOSTS) + ',ip:127.0.0.1'], check=True)
    subprocess.run(keytool + ['-exportcert', '-keystore', server, '-alias', 'standin', '-file', cert], check=True)
    subprocess.run(keytool + ['-importcert', '-keystore', trust, '-alias', 'standin', '-file', cert], check=True)
