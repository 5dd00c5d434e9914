/* Stand-in for the npm library's React Native package: no modules (see standin.EmptyReactPackage). */
package io.github.elyx0.reactnativedocumentpicker;

public class DocumentPickerPackage extends standin.EmptyReactPackage {
}
