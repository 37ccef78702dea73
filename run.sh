#!/bin/sh
# Starts the program in the Eclipse workbench under Equinox, from the bundles that `mvn -B package` lays out
# in target/app/plugins, on the display that DISPLAY names. Usage: ./run.sh [project file]
set -e
[ -n "$1" ] && set -- "$(realpath "$1")"
cd "$(dirname "$0")/target/app"
BUNDLES=""
for jar in plugins/*.jar; do
  bundle=$(basename "$jar")
  case "$bundle" in
    org.eclipse.osgi-[0-9]*) continue ;;                     # the framework, on the class path below
    org.apache.felix.scr-[0-9]*) bundle="$bundle@2:start" ;; # Declarative Services, before the workbench
    org.eclipse.core.runtime-[0-9]*) bundle="$bundle@start" ;;
  esac
  BUNDLES="$BUNDLES,reference:file:$bundle"
done
rm -rf workspace
mkdir -p configuration
cat > configuration/config.ini <<EOF
osgi.bundles=${BUNDLES#,}
osgi.bundles.defaultStartLevel=4
osgi.framework.bootdelegation=*
eclipse.application=ics.eaat.concretemodeller.utilityviews.application
EOF
export NO_AT_BRIDGE=1
exec java $JAVA_OPTS -cp plugins/org.eclipse.osgi-[0-9]*.jar org.eclipse.core.runtime.adaptor.EclipseStarter \
  -configuration configuration -data workspace -clean -consoleLog "$@"
