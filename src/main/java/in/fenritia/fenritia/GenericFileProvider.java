/*
 * FileProvider subclass with nothing added, used under its own class name.
 */
package in.fenritia.fenritia;

import android.support.v4.content.FileProvider;

public class GenericFileProvider extends FileProvider {
}
