// Stand-in for MagicIndicator's navigator interface (not served here).
package net.lucode.hackware.magicindicator.abs;

public interface IPagerNavigator {

    void onAttachToMagicIndicator();

    void onPageSelected(int position);
}
