/*
 * The profile: name, email, bio, address and position (the picker runs as ProfilePositionContent),
 * the photo (picked with GetContent, then uploaded and saved), language, sign out and account delete.
 */
package bd.greenflame.app

import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import kotlinx.coroutines.launch

@Composable
fun ProfileScreen(
    lang: Lang,
    person: Person?,
    onLang: () -> Unit,
    onSave: (Person, (Boolean) -> Unit) -> Unit,
    onPhoto: (ByteArray, (String) -> Unit) -> Unit,
    onSignOut: () -> Unit,
    onDelete: () -> Unit
) {
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    val name = remember(person) { mutableStateOf(person?.name.orEmpty()) }
    val email = remember(person) { mutableStateOf(person?.email.orEmpty()) }
    val bio = remember(person) { mutableStateOf(person?.bio.orEmpty()) }
    val address = remember(person) { mutableStateOf(person?.address.orEmpty()) }
    val lat = remember(person) { mutableStateOf(person?.lat ?: 0.0) }
    val lng = remember(person) { mutableStateOf(person?.lng ?: 0.0) }
    val message = remember { mutableStateOf("") }
    val deleting = remember { mutableStateOf(false) }
    fun edited(base: Person) = base.copy(
        name = name.value.trim(), email = email.value.trim(), bio = bio.value.trim(),
        address = address.value.trim(), lat = lat.value, lng = lng.value
    )
    val pick = rememberLauncherForActivityResult(ActivityResultContracts.GetContent()) { uri ->
        val base = person
        if (uri != null && base != null) {
            val bytes = runCatching { context.contentResolver.openInputStream(uri)?.use { it.readBytes() } }.getOrNull()
            if (bytes == null) message.value = t(lang, "ছবি পড়া যায়নি", "Could not read the photo")
            else onPhoto(bytes) { url ->
                if (url.isBlank()) message.value = t(lang, "ছবি আপলোড হয়নি", "Photo upload failed")
                else onSave(edited(base).copy(photo = url)) { ok ->
                    message.value = if (ok) t(lang, "ছবি সংরক্ষিত", "Photo saved") else t(lang, "সংরক্ষণ হয়নি", "Could not save")
                }
            }
        }
    }
    Column(Modifier.fillMaxSize().background(CustBack)) {
        CustBar(t(lang, "প্রোফাইল", "Profile")) { CustBarAction(t(lang, "English", "বাংলা"), onLang) }
        Column(
            Modifier.weight(1f).verticalScroll(rememberScrollState()).padding(12.dp),
            verticalArrangement = Arrangement.spacedBy(10.dp)
        ) {
            if (person == null) {
                Text(t(lang, "লগইন করা নেই", "Not signed in"), color = Muted)
                return@Column
            }
            CustCard {
                Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(12.dp)) {
                    Box(Modifier.size(56.dp).clip(CircleShape).background(Header), Alignment.Center) {
                        Text(person.name.take(1).uppercase(), color = Color.White, fontSize = 22.sp, fontWeight = FontWeight.Bold)
                    }
                    Column(Modifier.weight(1f)) {
                        Text(person.phone, color = Ink, fontWeight = FontWeight.Bold)
                        Text(
                            if (person.photo.isBlank()) t(lang, "ছবি নেই", "No photo") else t(lang, "ছবি আছে", "Photo set"),
                            color = Muted, fontSize = 12.sp
                        )
                    }
                    CustPill(t(lang, "ছবি বদলান", "Change photo"), light = true) { pick.launch("image/*") }
                }
            }
            CustCard {
                CustField(name.value, { name.value = it }, t(lang, "নাম", "Name"), "name")
                CustField(email.value, { email.value = it }, t(lang, "ইমেইল", "Email"), "email")
                CustField(bio.value, { bio.value = it }, t(lang, "পরিচিতি", "Bio"), "bio")
                CustField(address.value, { address.value = it }, t(lang, "ঠিকানা", "Address"), "address")
            }
            @Suppress("UNCHECKED_CAST")
            (ProfilePositionContent(
                lang,
                if (lat.value == 0.0 && lng.value == 0.0) t(lang, "অবস্থান দেওয়া নেই", "No position set")
                else "%.5f, %.5f".format(lat.value, lng.value),
                { point ->
                    if (point == null) message.value = t(lang, "অবস্থান পাওয়া যায়নি", "Position not available")
                    else {
                        lat.value = point.first
                        lng.value = point.second
                        scope.launch { point.fillFromLine().let { if (it.isNotBlank()) address.value = it } }
                    }
                },
                t(lang, "লোকেশন", "Use location"), {}, {}, {}, 0
            ) as Any as @Composable () -> Unit)()
            if (message.value.isNotBlank()) Text(message.value, color = Ink, fontSize = 13.sp)
            Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                CustPill(t(lang, "সংরক্ষণ", "Save")) {
                    message.value = ""
                    onSave(edited(person)) { ok ->
                        message.value = if (ok) t(lang, "সংরক্ষিত", "Saved") else t(lang, "সংরক্ষণ হয়নি", "Could not save")
                    }
                }
                CustPill(t(lang, "সাইন আউট", "Sign out"), light = true, onClick = onSignOut)
            }
            CustCard {
                if (!deleting.value) CustPill(t(lang, "অ্যাকাউন্ট মুছুন", "Delete account"), light = true, color = CustDanger) {
                    deleting.value = true
                }
                else {
                    Text(t(lang, "অ্যাকাউন্ট মুছে ফেলবেন?", "Delete this account?"), color = Ink)
                    Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                        CustPill(t(lang, "হ্যাঁ, মুছুন", "Yes, delete"), color = CustDanger, onClick = onDelete)
                        CustPill(t(lang, "না", "Cancel"), light = true) { deleting.value = false }
                    }
                }
            }
        }
    }
}
