#!/usr/bin/env bash
set -e
mkdir -p target/res/{values,raw,drawable} target/npm && cd target
{ echo "<resources>"; awk '/final class/ { type = $5 }
    /static int/ { name = $4; if (type == "style") gsub("_", ".", name)
        printf "<public type=\"%s\" name=\"%s\" id=\"%.10s\"/>\n", type, name, $6 }' ../src/main/java/norrevio/pam/mobile/R.java
    echo "</resources>"; } > res/values/public.xml

take() {
    tar -xzf "npm/$(cd npm && npm pack -q $1)" -C npm --wildcards "${@:2}" --transform "s|^package|node_modules/${1%@*}|"
}
take @expo/vector-icons@14.0.4 'package/build/vendor/react-native-vector-icons/Fonts/*.ttf'
take expo-router@3.5.24 package/assets/{error,file,forward,pkg}.png
take react-native@0.74.5 package/Libraries/NewAppScreen/components/logo.png
take @react-navigation/elements@1.3.31 package/src/assets/back-icon{,-mask}.png
cd npm
for file in $(find node_modules -type f); do
    name=$(echo ${file%.*} | tr A-Z/ a-z_ | tr -cd a-z0-9_)
    [[ $file == *.ttf ]] && cp $file ../res/raw/$name.ttf || cp $file ../res/drawable/$name.png
done
cd ..

aapt package -f -M ../src/main/AndroidManifest.xml -S ../src/main/res -S res --auto-add-overlay -I $1 -F app.ap_
unzip -oq $2 classes.jar && unzip -oq classes.jar -d test-classes
