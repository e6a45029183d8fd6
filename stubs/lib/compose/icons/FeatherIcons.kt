// Stand-in for the compose-icons Feather pack (br.com.devsrsouza.compose.icons), which no registry
// here serves: the object the auto-transfer folder-structure step names its icons through.
// Compiled with the app (a main source root in pom.xml); the icons are in feathericons/Icons.kt.
package compose.icons

object FeatherIcons
