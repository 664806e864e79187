/*
 * An open AppCompatActivity subclass with no members of its own, for other activities to extend.
 */
package screen

import androidx.appcompat.app.AppCompatActivity

open class BaseActivity : AppCompatActivity()
