/*
 * Static helpers that add, show, hide, remove and replace fragments in a FragmentManager, each
 * building one transaction and committing it. Fragments added here are tagged with their class
 * name, which is what hasFragment and getFragment look up. So a class passed to getFragment is
 * reused when it is already added, and is otherwise created through its no-argument constructor. A
 * null manager, a null fragment or a container id of zero or below makes a call return without
 * starting a transaction.
 */
package com.tortadex.lib_base.util;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import java.util.List;

public class FragmentSwitchUtil {
    /**
     * Returns false for a null class, and otherwise true only when a fragment tagged with that
     * class name is in the manager.
     */
    public static boolean hasFragment(FragmentManager fragmentManager, Class from) {
        if (from == null) {
            return false;
        }
        Fragment fragment = fragmentManager.findFragmentByTag(from.getName());
        return fragment != null;
    }

    /**
     * Looks the fragment up by its class-name tag and, if it is absent, creates a new unattached
     * one. Any instantiation failure is printed and null is returned, which the show and switch
     * callers then treat as a no-op.
     */
    public static Fragment getFragment(FragmentManager fragmentManager, Class from) {
        Fragment fragment = fragmentManager.findFragmentByTag(from.getName());
        if (fragment == null) {
            try {
                fragment = (Fragment) from.newInstance();
            } catch (InstantiationException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return fragment;
    }

    public static void showFragment(FragmentManager fragmentManager, Class from, int container) {
        Fragment fragment = getFragment(fragmentManager, from);
        showFragment(fragmentManager, fragment, container);
    }

    public static void showFragment(FragmentManager fragmentManager, Fragment fragment, int container) {
        if (fragmentManager == null || fragment == null || container <= 0) {
            return;
        }
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // A fragment not yet added is added under its class-name tag so later getFragment calls
        // find it, while an already added one is only made visible.
        if (!fragment.isAdded()) {
            transaction.add(container, fragment, fragment.getClass().getName());
        } else {
            transaction.show(fragment);
        }
        transaction.commit();
    }

    public static void switchFragment(FragmentManager fragmentManager, Class target, int container) {
        Fragment fragment = getFragment(fragmentManager, target);
        switchFragment(fragmentManager, fragment, container);
    }

    /**
     * Builds one transaction that hides every other visible fragment in the manager and then adds
     * or shows the target, so only the target ends up visible after a single commit; fragments
     * that are already hidden are skipped.
     */
    public static void switchFragment(FragmentManager fragmentManager, Fragment target, int container) {
        if (fragmentManager == null || target == null || container <= 0) {
            return;
        }
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        List<Fragment> fragments = fragmentManager.getFragments();
        if (fragments != null) {
            for (Fragment fragment : fragments) {
                if (fragment != target && !fragment.isHidden()) {
                    transaction.hide(fragment);
                }
            }
        }

        if (!target.isAdded()) {
            transaction.add(container, target, target.getClass().getName());
        } else {
            transaction.show(target);
        }
        transaction.commit();
    }

    public static void addFragment(FragmentManager fm, Fragment fragment, int container, boolean visible) {
        if (fm == null || fragment == null || container <= 0) {
            return;
        }
        FragmentTransaction transaction = fm.beginTransaction();
        List<Fragment> fragments = fm.getFragments();
        if (fragments != null) {
            for (Fragment f : fragments) {
                // An instance already in the manager is never added again: it is shown only when
                // visible is true and it is hidden, and in every other case the method returns
                // without committing.
                if (f == fragment) {
                    if (visible && f.isHidden()) {
                        transaction.show(fragment);
                        transaction.commit();
                    }
                    return;
                }
            }
        }

        if (!fragment.isAdded()) {
            transaction.add(container, fragment, fragment.getClass().getName());
            // Adding and hiding in the same transaction attaches a fragment that starts hidden,
            // e.g. when called with visible false.
            if (!visible) {
                transaction.hide(fragment);
            }
        }
        transaction.commit();
    }

    public static void hideFragment(FragmentManager fm, Fragment fragment) {
        if (fm == null || fragment == null) {
            return;
        }
        FragmentTransaction transaction = fm.beginTransaction();
        List<Fragment> fragments = fm.getFragments();
        if (fragments != null) {
            for (Fragment f : fragments) {
                // Only an instance that is both in the manager and currently visible gets hidden;
                // otherwise an empty transaction is committed.
                if (f == fragment && !f.isHidden()) {
                    transaction.hide(f);
                    break;
                }
            }
        }

        transaction.commit();
    }

    public static void removeFragment(FragmentManager fm, Fragment fragment) {
        if (fm == null || fragment == null) {
            return;
        }
        FragmentTransaction transaction = fm.beginTransaction();
        List<Fragment> fragments = fm.getFragments();
        if (fragments != null) {
            for (Fragment f : fragments) {
                if (f == fragment) {
                    transaction.remove(f);
                    break;
                }
            }
        }

        transaction.commit();
    }

    public static void replaceFragment(FragmentManager fragmentManager, Fragment fragment, int container) {
        if (fragmentManager == null || fragment == null || container <= 0) {
            return;
        }
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // Replace adds the fragment without a tag, so hasFragment and getFragment do not find it
        // by class. commitAllowingStateLoss lets this run after the activity state has been saved,
        // at the cost of the change possibly not surviving a restore.
        transaction.replace(container, fragment).commitAllowingStateLoss();
    }
}
