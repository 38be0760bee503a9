/*
 * Checks that the Parcelable models come back equal after being written to and read from an
 * Android Parcel. Each model is tried once with its fields filled and once built with no
 * arguments. The list values also hold a null entry and an item with only a title.
 */
package id.onestep.wdusis

import android.os.Parcel
import android.os.Parcelable
import id.onestep.wdusis.models.Data
import id.onestep.wdusis.models.HompageResponse
import id.onestep.wdusis.models.LogoutResponse
import id.onestep.wdusis.models.SurveyResponse
import id.onestep.wdusis.models.SurveyResponseOld
import id.onestep.wdusis.models.Surveyitem
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ParcelTest {
    private fun roundTrip(value: Parcelable): Any? {
        val parcel = Parcel.obtain()
        // writeParcelable records the class name ahead of the fields, which lets readParcelable
        // find the class's creator through the given class loader.
        parcel.writeParcelable(value, 0)
        // This rewinds to the start; reading from the write position would find no data.
        parcel.setDataPosition(0)
        return parcel.readParcelable(value.javaClass.classLoader)
    }

    private fun assertRoundTrips(vararg values: Parcelable) {
        // Each value is compared, through the models' own equals, with the copy read back from its
        // parcel.
        for (value in values) assertEquals(value, roundTrip(value))
    }

    @Test
    fun modelsComeBackEqualFromAParcel() {
        val full = Surveyitem("Hasil panen", "2026-11-01", 1, "Survey Panen Padi", 2, 3, 4, "panen-padi", 5,
            "2026-11-02", 6, 60.0, 7, "Dinas Pertanian")
        // One list holds a full item, a null and an item with a title alone, so null list entries
        // and null fields are both written and read.
        val items = listOf(full, null, Surveyitem(title = "Kosong"))
        assertRoundTrips(
            full, Surveyitem(),
            SurveyResponse(items, "ok", "success"), SurveyResponse(),
            SurveyResponseOld(items, "ok", "success"), SurveyResponseOld(),
            Data(3, 12), Data(),
            HompageResponse(Data(3, null), "ok", "success"), HompageResponse(),
            LogoutResponse(false, "Berhasil keluar"), LogoutResponse())
    }
}
