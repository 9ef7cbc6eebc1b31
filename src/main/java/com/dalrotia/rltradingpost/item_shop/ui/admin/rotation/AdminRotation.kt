/*
 * Builds an admin screen for editing a shop rotation's key and approval flag and then saving it.
 * The rotation comes from the view model's `shopRotation` LiveData, with a rotation keyed for
 * today shown until that LiveData emits. Each field keeps its own remembered UI state and also
 * writes straight into the observed rotation object. Because edits change that object in place,
 * Save hands the edited object to `saveShopRotation` and then calls `onSave`.
 */
package com.dalrotia.rltradingpost.item_shop.ui.admin.rotation

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Checkbox
import androidx.compose.material.OutlinedTextField
import androidx.compose.material.Scaffold
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.material.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.dp

import com.dalrotia.rltradingpost.item_shop.firebase.ItemShopService
import com.dalrotia.rltradingpost.item_shop.models.ShopRotation
import com.dalrotia.rltradingpost.theme.RLTradingPostPalette

@Composable
fun AdminRotationContent(viewModel: RotationBuilderViewModel, onSave: () -> Unit) {
    // The fallback `ShopRotation` and its `getShopKeyForToday()` call are evaluated on every
    // recomposition, but only the first one is used, as the initial value before any emission.
    val shop = viewModel.shopRotation.observeAsState(
        ShopRotation(key = ItemShopService.instance.getShopKeyForToday())
    )

    Scaffold {
        Surface(color = RLTradingPostPalette.surface) {
            LazyColumn(
                modifier = Modifier
                    .padding(horizontal = 20.dp)
            ) {
                item {
                    // The text is seeded once from whatever key is present at first composition,
                    // so a later LiveData emission with a different key does not reset what the
                    // field shows.
                    var text by remember { mutableStateOf(shop.value.key) }
                    // Typing updates both the local text and `shop.value.key`, so the object later
                    // passed to save carries the typed key. When `viewModel.isEdit` is true, the
                    // field is disabled and the key stays as loaded.
                    OutlinedTextField(
                        maxLines = 1,
                        modifier = Modifier
                            .padding(top = 12.dp)
                            .fillMaxWidth(),
                        textStyle = TextStyle(color = Color.White),
                        colors = TextFieldDefaults.textFieldColors(
                            cursorColor = RLTradingPostPalette.secondary,
                            focusedIndicatorColor = RLTradingPostPalette.secondary,
                            unfocusedIndicatorColor = Color.DarkGray
                        ),
                        value = text,
                        onValueChange = {
                            text = it
                            shop.value.key = it
                        },
                        label = { Text(
                            "Rotation Key",
                            color = Color.White) },
                        enabled = !viewModel.isEdit,
                    )
                }
                item {
                    // The checkbox shows the inverse of `isAwaitingApproval`: a rotation with
                    // `isAwaitingApproval = true` starts unchecked. Like the key, this state is
                    // remembered from first composition only.
                    val checkedState = remember { mutableStateOf(!shop.value.isAwaitingApproval) }
                    Row {
                        Checkbox(
                            checked = checkedState.value,
                            onCheckedChange = {
                                checkedState.value = it
                                // A checked box means the rotation is approved
                                shop.value.isAwaitingApproval = !it
                            }
                        )
                    }
                }
                item {
                    Button(
                        onClick = {
                            viewModel.saveShopRotation(shop.value)
                            onSave()
                        },
                        modifier = Modifier
                            .padding(top = 12.dp, bottom = 12.dp)
                            .fillMaxWidth(),
                        colors = ButtonDefaults.buttonColors(
                            backgroundColor = Color(0xFF0299EA),
                            contentColor = Color.White
                        )
                    ) {
                        Text("Save")
                    }
                }
            }
        }
    }
}
