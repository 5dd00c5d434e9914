/*
 * Inherits all FileProvider behavior unchanged and adds no members of its own.
 */
package co.peldelio.Utils;

import androidx.core.content.FileProvider;

public class CustomFileProvider extends FileProvider {

}
