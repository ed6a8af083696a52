/*
 * Abstract BkBaseFragment subtype with no members of its own; SmallLevelFragment extends it.
 */
package com.prirotia.breakpattern.ui.play.dmk.endpage;

import com.prirotia.breakpattern.base.fragment.BkBaseFragment;

public abstract class EndPageFragment extends BkBaseFragment {
}
