#!/bin/bash
# Installs what is missing and starts, on loopback, the services the connector and its tests use:
# MariaDB (schema), ActiveMQ 5, an SVN server, a WebDAV server and the platform's SOAP stand-in.
set -e
cd "$(dirname "$0")/.."

need=""
for p in activemq subversion apache2 curl; do
	dpkg -s $p >/dev/null 2>&1 || need="$need $p"
done
mariadb -uroot -e "select 1" >/dev/null 2>&1 || command -v mariadbd >/dev/null || need="$need mariadb-server"
if [ -n "$need" ]; then
	apt-get update -qq
	DEBIAN_FRONTEND=noninteractive apt-get install -y -qq $need >/dev/null
fi

# MariaDB and the schema
if ! mariadb -uroot -e "select 1" >/dev/null 2>&1; then
	start-stop-daemon --start --oknodo --background --exec /usr/sbin/mariadbd
	for i in $(seq 30); do mariadb -uroot -e "select 1" >/dev/null 2>&1 && break; sleep 1; done
fi
mariadb -uroot < src/main/resources/schema.sql

# ActiveMQ 5, instance main
ln -sfn ../instances-available/main /etc/activemq/instances-enabled/main
# a pid file left by a broker that was killed may name another process: start anew when none runs
pgrep -f activemq.base >/dev/null || { rm -f /run/activemq/main.pid; service activemq start >/dev/null 2>&1 || true; }

# SVN: anonymous read, write for the users in passwd
SVN_ROOT=/var/lib/svn-connector
if [ ! -d $SVN_ROOT/tap ]; then
	mkdir -p $SVN_ROOT
	svnadmin create $SVN_ROOT/tap
	cat > $SVN_ROOT/tap/conf/svnserve.conf <<CONF
[general]
anon-access = read
auth-access = write
password-db = passwd
CONF
	printf '[users]\ntapuser = tappass\n' > $SVN_ROOT/tap/conf/passwd
fi
pgrep -x svnserve >/dev/null || svnserve -d --listen-host 127.0.0.1 -r $SVN_ROOT
# the sample project of connector.properties (project.demo) and of the README's example
svn info file://$SVN_ROOT/tap/demo >/dev/null 2>&1 \
	|| svn import -q -m "sample project" src/test/resources/project file://$SVN_ROOT/tap/demo
# the sample application's lib/keyword and lib/config (application.path), which the client updates
svn info file://$SVN_ROOT/tap/application >/dev/null 2>&1 \
	|| svn import -q -m "sample application" src/test/resources/application file://$SVN_ROOT/tap/application
for d in keyword config; do
	[ -d target/tap/application/lib/$d/.svn ] \
		|| svn checkout -q svn://localhost/tap/application/lib/$d target/tap/application/lib/$d
done

# WebDAV on 127.0.0.1:8081/webdav/, no login; the same folder at /webdav-login/ with login tap/tap
mkdir -p /var/www/webdav /var/lib/apache2/dav
chown www-data /var/www/webdav /var/lib/apache2/dav
htpasswd -bc /etc/apache2/connector-dav.passwd tap tap 2>/dev/null
cat > /etc/apache2/sites-available/connector-dav.conf <<CONF
Listen 127.0.0.1:8081
DavLockDB /var/lib/apache2/dav/lockdb
<VirtualHost 127.0.0.1:8081>
	Alias /webdav-login /var/www/webdav
	Alias /webdav /var/www/webdav
	<Directory /var/www/webdav>
		Dav On
		Options +Indexes
		Require all granted
	</Directory>
	<Location /webdav-login>
		AuthType Basic
		AuthName connector
		AuthUserFile /etc/apache2/connector-dav.passwd
		Require valid-user
	</Location>
</VirtualHost>
CONF
a2enmod -q dav dav_fs >/dev/null
a2ensite -q connector-dav >/dev/null
a2dissite -q 000-default >/dev/null 2>&1 || true
sed -i 's/^Listen 80$/# Listen 80/' /etc/apache2/ports.conf
apache2ctl -k graceful 2>/dev/null || apache2ctl -k start

# the platform's SOAP services (stand-in under stubs/)
mvn -B -q -DskipTests package dependency:build-classpath -Dmdep.outputFile=target/classpath.txt
if ! curl -sf "http://127.0.0.1:8088/shining/services/UserLogin?wsdl" >/dev/null; then
	nohup java -cp "target/classes:$(cat target/classpath.txt)" shining.PlatformStub \
		stubs/shining/users.properties > target/platform-stub.log 2>&1 &
fi

# wait for the broker, WebDAV and the stand-in
for i in $(seq 60); do
	(echo > /dev/tcp/127.0.0.1/61616) 2>/dev/null \
		&& curl -sf -o /dev/null http://127.0.0.1:8081/webdav/ \
		&& curl -sf -o /dev/null "http://127.0.0.1:8088/shining/services/UserLogin?wsdl" && exit 0
	sleep 1
done
echo "services did not start" >&2
exit 1
