package app.checkout3

import com.google.gson.reflect.TypeToken
import com.soltator.jsonModels.address.FieldError

// Gson type token for a list of field errors
class FieldErrorListType: TypeToken<List<FieldError>>()
