#!/bin/bash
# Builds the desktop client's OSGi plug-in set and its Equinox configuration under client/<target dir>/equinox
# from the compiled classes (run `mvn -f client/pom.xml compile` first) and the Maven dependencies:
#  - one bundle per Activator package, with that package as Bundle-SymbolicName; a package goes to the bundle of
#    its nearest enclosing Activator package, a package with none gets a bundle of its own name; the manifests
#    (Bundle-Activator, Export-Package, Import-Package) are computed by bnd from the classes; bundle-root files
#    (plugin.xml, img/, icons/, content/, Application.e4xmi) come from client/src/main/bundle/<Bundle-SymbolicName>,
#    package resources (messages.properties) with the classes, from client/src/main/resources;
#  - jars without OSGi headers wrapped with bnd (batik-css with its helpers as org.apache.batik.css, xml-apis-ext as
#    org.w3c.css.sac, slf4j with logback in one bundle so that slf4j finds its provider);
#  - the stand-ins as fragments of the libraries they complete: the Draw2d geometry classes (org.eclipse.draw2d),
#    the JFace Assert that GEF 3.2 calls (org.eclipse.jface), the BIRT SWT device (the re-wrapped BIRT runtime).
# Usage: client/bundles.sh [target dir name under client/, default: target]
set -euo pipefail
CLIENT=$(cd "$(dirname "$0")" && pwd)
ROOT=$(dirname "$CLIENT")
TD=${1:-target}
CLASSES=$CLIENT/$TD/classes
OUT=$CLIENT/$TD/equinox
LIBS=$OUT/libs WORK=$OUT/work PLUGINS=$OUT/plugins STAGE=$OUT/work/stage
MVN="mvn -B -q"
QUALIFIER=v$(date +%Y%m%d%H%M)

[ -d "$CLASSES/com" ] || { echo "no compiled classes in $CLASSES (run: mvn -f client/pom.xml compile -Dtarget.dir=$TD)" >&2; exit 1; }
rm -rf "$OUT"
mkdir -p "$LIBS" "$WORK" "$PLUGINS" "$STAGE"

# 1. The jars: the client's run-time dependencies, the run-time plug-ins, the tools and the stand-ins.
$MVN -f "$CLIENT/pom.xml" dependency:copy-dependencies -Dtarget.dir="$TD" -DincludeScope=runtime -DoutputDirectory="$LIBS"
$MVN -f "$CLIENT/bundles/pom.xml" dependency:copy-dependencies -DoutputDirectory="$LIBS"
# javax.inject 1 has no OSGi headers: jakarta.inject-api 1.0.5 exports the same package as a bundle; the JDK has
# the packages of xml-apis (which would shadow them)
rm -f "$LIBS"/javax.inject-1.jar "$LIBS"/xml-apis-1.*.jar
$MVN dependency:copy -Dartifact=jakarta.inject:jakarta.inject-api:1.0.5 -DoutputDirectory="$LIBS"
$MVN dependency:copy -Dartifact=biz.aQute.bnd:biz.aQute.bnd:7.1.0 -DoutputDirectory="$WORK"
for s in birt-swt jface-assert; do
	$MVN -f "$ROOT/stubs/$s/pom.xml" package -DskipTests
	cp "$ROOT"/stubs/$s/target/stub-$s-*.jar "$LIBS"/
done
BND="java -jar $WORK/biz.aQute.bnd-7.1.0.jar"

manifest() {
	if [ -d "$1" ]; then cat "$1/META-INF/MANIFEST.MF"; else unzip -p "$1" META-INF/MANIFEST.MF 2>/dev/null; fi \
		| tr -d '\r' | sed -e ':a' -e '$!N;s/\n //;ta' -e 'P;D'
}
header() { manifest "$1" | sed -n "s/^$2: *//p" | head -1; }

# bnd <name> <properties>: builds $PLUGINS/<name>.jar from the bnd properties given on stdin
bnd() {
	cat > "$WORK/$1.bnd"
	(cd "$WORK" && $BND do -o "$PLUGINS/$1.jar" "$1.bnd")
}
# wrap <bsn> <version> <jar>...: one bundle exporting every package of the jars, importing what they use
wrap() {
	local bsn=$1 version=$2 cp="" inc="" j
	shift 2
	for j in "$@"; do cp="$cp,$j"; inc="$inc,@$j"; done
	bnd "$bsn" <<-EOF
		-classpath: ${cp#,}
		-includeresource: ${inc#,}
		Bundle-SymbolicName: $bsn
		Bundle-Version: $version
		-exportcontents: *;version=$version
		Import-Package: ${IMPORTS:-}*;resolution:=optional
		-nouses: true
		-failok: true
	EOF
}
version_of() { # maven file name -> OSGi version
	local v
	v=$(basename "$1" .jar | sed -E 's/^.*-([0-9][0-9A-Za-z.]*(-[A-Za-z0-9.]+)*)$/\1/')
	echo "$v" | awk -F'[.-]' '{ q=""; for (i = 4; i <= NF; i++) q = q (q == "" ? "" : "_") $i;
		printf "%d.%d.%d%s\n", $1, $2, $3, (q == "" ? "" : "." q) }'
}

# 2. Third-party jars.
wrap org.apache.batik.css 1.19.0 "$LIBS"/batik-*.jar "$LIBS"/xmlgraphics-commons-*.jar
wrap org.w3c.css.sac 1.3.0 "$LIBS"/xml-apis-ext-*.jar
LOGBACK=$(version_of "$(ls "$LIBS"/logback-classic-*.jar)")
bnd ch.qos.logback.classic <<-EOF
	-classpath: $(ls "$LIBS"/logback-classic-*.jar "$LIBS"/logback-core-*.jar "$LIBS"/slf4j-api-*.jar | paste -sd,)
	-includeresource: $(ls "$LIBS"/logback-classic-*.jar "$LIBS"/logback-core-*.jar "$LIBS"/slf4j-api-*.jar | sed 's/^/@/' | paste -sd,)
	Bundle-SymbolicName: ch.qos.logback.classic
	Bundle-Version: $LOGBACK
	-exportcontents: org.slf4j.*;version=$(version_of "$(ls "$LIBS"/slf4j-api-*.jar)"), *;version=$LOGBACK
	Import-Package: *;resolution:=optional
	-nouses: true
	-failok: true
EOF
# the aggregated BIRT runtime has a symbolic name but exports nothing
IMPORTS='!org.eclipse.birt.*, ' wrap org.eclipse.birt.runtime 4.6.0.v20160607 "$LIBS"/org.eclipse.birt.runtime-*.jar
# fragment <name> <host> <jar>: a stand-in whose classes join a library bundle
fragment() {
	bnd "$1" <<-EOF
		-classpath: $3
		-includeresource: @$3
		Bundle-SymbolicName: $1
		Bundle-Version: 1.0.0.$QUALIFIER
		Fragment-Host: $2
		Import-Package: *;resolution:=optional
		-nouses: true
	EOF
}
fragment stub-birt-swt org.eclipse.birt.runtime "$(ls "$LIBS"/stub-birt-swt-*.jar)"
fragment stub-jface-assert org.eclipse.jface "$(ls "$LIBS"/stub-jface-assert-*.jar)"
for j in "$LIBS"/*.jar; do
	case $(basename "$j") in
	batik-*|xmlgraphics-commons-*|xml-apis-ext-*|logback-*|slf4j-api-*|org.eclipse.birt.runtime-*|stub-birt-swt-*|stub-jface-assert-*) continue ;;
	stub-draw2d-geometry-*) fragment stub-draw2d-geometry org.eclipse.draw2d "$j"; continue ;;
	esac
	if [ -n "$(header "$j" Bundle-SymbolicName)" ]; then
		cp "$j" "$PLUGINS"/
	else
		name=$(basename "$j" .jar | sed -E 's/-[0-9].*$//')
		wrap "$name" "$(version_of "$j")" "$j"
	fi
done

# 3. The client's own bundles.
cp -r "$CLASSES"/. "$STAGE"/
mapfile -t ACTS < <(cd "$STAGE" && grep -rl --include=Activator.class 'org/osgi/framework/BundleActivator' . \
	| sed 's#^\./##; s#/Activator\.class$##; s#/#.#g' | awk '{ print length($0), $0 }' | sort -rn | cut -d' ' -f2-)
bsn_of() {
	local a
	for a in "${ACTS[@]}"; do
		if [[ $1 == "$a" || $1 == "$a".* ]]; then echo "$a"; return; fi
	done
	echo "$1"
}
declare -A PKGS
while read -r p; do
	b=$(bsn_of "$p")
	PKGS[$b]="${PKGS[$b]:-}${PKGS[$b]:+,}$p"
done < <(cd "$STAGE" && find . -name '*.class' -printf '%h\n' | sort -u | sed 's#^\./##; s#/#.#g')
CP=$STAGE$(printf ',%s' "$PLUGINS"/*.jar)
OWN=()
for b in "${!PKGS[@]}"; do
	path=${b//.//}
	act="" inc=""
	if [ -f "$STAGE/$path/Activator.class" ] && printf '%s\n' "${ACTS[@]}" | grep -qx "$b"; then
		act="Bundle-Activator: $b.Activator"
		[ -d "$CLIENT/src/main/bundle/$b" ] && inc="-includeresource: $CLIENT/src/main/bundle/$b"
	fi
	(bnd "$b" <<-EOF
		-classpath: $CP
		Bundle-SymbolicName: $b;singleton:=true
		Bundle-Version: 1.0.0.$QUALIFIER
		$act
		Export-Package: ${PKGS[$b]}
		Import-Package: *
		$inc
		-nouses: true
	EOF
	) &
	OWN+=("$b")
	while [ "$(jobs -rp | wc -l)" -ge 4 ]; do wait -n; done
done
wait

# LibraryAddon reads the folder content/ of its bundle as files: that bundle is unpacked
LIB=$PLUGINS/com.dorvevia.studio.client.media.library
if [ -f "$LIB.jar" ]; then mkdir "$LIB" && unzip -q -d "$LIB" "$LIB.jar" && rm "$LIB.jar"; fi

# 4. The Equinox configuration: every plug-in installed; the runtime's core started first, then the client's own
#    bundles (their activators fill the registries), the model bundle last (it reads the extension points).
mkdir -p "$OUT/configuration"
{
	printf 'osgi.bundles.defaultStartLevel=4\nosgi.compatibility.bootdelegation=true\nosgi.bundles='
	sep=""
	# sorted by name without ".jar", so a plug-in installs before those that extend it (…elements before
	# …elements.bam): the registries keep the last factory registered for a type
	for n in $(ls "$PLUGINS" | sed 's/\.jar$//' | LC_ALL=C sort); do
		j=$PLUGINS/$n
		[ -e "$j" ] || j=$j.jar
		b=$(header "$j" Bundle-SymbolicName | cut -d';' -f1 | tr -d ' ')
		s=""
		case $b in
		org.eclipse.osgi) continue ;;
		org.eclipse.equinox.common|org.apache.felix.scr|org.eclipse.equinox.event|org.glassfish.hk2.osgi-resource-locator) s="@2:start" ;;
		org.eclipse.core.runtime) s="@start" ;;
		com.dorvevia.studio.client.model) s="@6:start" ;;
		esac
		[ -z "$s" ] && printf "%s\n" "${OWN[@]}" | grep -qx "$b" && s="@5:start"
		[ -d "$j" ] && j=$j/
		printf '%sreference\\:file\\:%s%s' "$sep" "$j" "$s"
		sep=","
	done
	printf '\n'
} > "$OUT/configuration/config.ini"
echo "plug-ins: $PLUGINS ($(ls "$PLUGINS" | wc -l) jars), configuration: $OUT/configuration"
