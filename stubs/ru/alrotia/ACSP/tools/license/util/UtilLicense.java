// Stand-in for the maker's crypto-tools library (ru.alrotia.ACSP, not available): entering a licence serial
// number. This build cannot verify one, so every serial number is refused and nothing is stored.
package ru.alrotia.ACSP.tools.license.util;

import android.content.Context;

import ru.alrotia.ACSP.tools.common.IResult;
import ru.alrotia.ACSP.tools.common.Result;
import ru.alrotia.ACSP.tools.license.ACSPLicense;
import ru.alrotia.JCSP.R;

public final class UtilLicense {
    private UtilLicense() {
    }

    public static IResult save(Context context, String serialNumber) {
        return new Result(new ACSPLicense(context).checkAndSave(serialNumber, true),
                context.getString(R.string.LicenseInvalidSerial));
    }
}
