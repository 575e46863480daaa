package nevigation.adapter;

/**
 * Declared as a field type by MainNavigationScreen, which never creates or uses one.
 */
public class NavDrawerListAdapterNew {
}
