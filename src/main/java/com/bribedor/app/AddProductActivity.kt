/*
 * Provides the screen for composing and publishing an order. The user fills text fields, picks a
 * category loaded from the server, chooses start and end dates and attaches a photo from the
 * camera or gallery, while the device location can prefill the address and city. onCreate wires
 * this up in order: the location request and callback first, then the permission check that may
 * start updates, then the category download, date pickers and buttons. Location fixes arrive on
 * the main looper, are reverse-geocoded on a new thread and written back to empty fields on the UI
 * thread. Publishing validates the fields, copies any chosen photo into the cache and sends
 * everything as one multipart request; a server reply with result "ok" finishes with RESULT_OK,
 * and cancel finishes with RESULT_CANCELED.
 */
package com.bribedor.app

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.app.DatePickerDialog
import android.content.pm.PackageManager
import android.location.Geocoder
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.os.Looper
import android.text.InputType
import android.util.Log
import android.view.View
import android.widget.ArrayAdapter
import android.widget.Toast
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import com.android.volley.Request
import com.android.volley.VolleyError
import com.android.volley.toolbox.JsonArrayRequest
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationResult
import com.google.android.gms.location.LocationServices
import com.bribedor.app.databinding.ActivityAddProductBinding
import java.io.File
import java.io.FileOutputStream
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import org.json.JSONArray
import org.json.JSONObject

class AddProductActivity : AppCompatActivity() {
    /**
     * Holds the latest photo from either source, whichever succeeded last; publishJob attaches it
     * only when it is non-null.
     */
    private var selectedImageUri: Uri? = null
    /**
     * Holds the target URI handed to the camera; it is copied into selectedImageUri only after the
     * camera reports success.
     */
    private var cameraImageUri: Uri? = null
    /**
     * This is read but never changed, so every date dialog opens at the day that was current when
     * the activity was created.
     */
    private val calendar = Calendar.getInstance()
    private lateinit var binding: ActivityAddProductBinding
    private lateinit var authHelper: AuthHelper
    private lateinit var fusedLocationClient: FusedLocationProviderClient
    private lateinit var locationCallback: LocationCallback
    private lateinit var locationRequest: LocationRequest
    /**
     * Tags the permission request so that onRequestPermissionsResult can recognise its reply.
     */
    private val LOCATION_PERMISSION_REQUEST_CODE = 101
    /**
     * Filled by loadCategories and passed by reference to the dropdown adapter in
     * setupCategoryAutoComplete.
     */
    private val categories = ArrayList<String>()

    /**
     * Both launchers are registered as fields, during construction, because the Activity Result
     * API requires registration before the activity reaches STARTED.
     */
    private val takePhotoResult = registerForActivityResult(
        ActivityResultContracts.TakePicture()
    ) { success ->
        if (success && cameraImageUri != null) {
            selectedImageUri = cameraImageUri
            binding.photoPreview.setImageURI(selectedImageUri)
        }
    }

    private val pickPhotoResult = registerForActivityResult(
        ActivityResultContracts.GetContent()
    ) { uri: Uri? ->
        if (uri != null) {
            selectedImageUri = uri
            binding.photoPreview.setImageURI(selectedImageUri)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The binding is inflated first, since every setup step below touches its views.
        binding = ActivityAddProductBinding.inflate(layoutInflater)
        setContentView(binding.root)
        authHelper = AuthHelper(this)
        fusedLocationClient = LocationServices.getFusedLocationProviderClient(this)
        // This must run before requestLocationPermission, because an already granted permission
        // starts updates at once using the lateinit locationRequest and locationCallback, which
        // would otherwise throw UninitializedPropertyAccessException.
        setupLocationUpdates()
        requestLocationPermission()
        loadCategories()
        setupDatePickers()
        setupPhotoButtons()
        setupActionButtons()
    }

    private fun setupPhotoButtons() {
        binding.takePhotoButton.setOnClickListener { takePhoto() }
        binding.choosePhotoButton.setOnClickListener { choosePhotoFromGallery() }
    }

    private fun setupActionButtons() {
        binding.cancelButton.setOnClickListener {
            setResult(Activity.RESULT_CANCELED)
            finish()
        }
        binding.publishButton.setOnClickListener {
            publishJob()
        }
    }

    /**
     * Requires every field except city. A null or zero-length text fails, but whitespace-only
     * input passes because nothing is trimmed.
     */
    private fun validateInputs(binding : ActivityAddProductBinding): Boolean {
        return binding.titleInput.text?.isNotEmpty() == true &&
                binding.addressInput.text?.isNotEmpty() == true &&
                binding.priceInput.text?.isNotEmpty() == true &&
                binding.categoryInput.text?.isNotEmpty() == true &&
                binding.descriptionInput.text?.isNotEmpty() == true &&
                binding.startDateInput.text?.isNotEmpty() == true &&
                binding.endDateInput.text?.isNotEmpty() == true
    }

    private fun publishJob() {
        if (!validateInputs(binding)) {
            Toast.makeText(this, "Заполните все поля", Toast.LENGTH_SHORT).show()
            return
        }
        val title = binding.titleInput.text.toString()
        val address = binding.addressInput.text.toString()
        val price = binding.priceInput.text.toString()
        val category = binding.categoryInput.text.toString()
        val description = binding.descriptionInput.text.toString()
        val startDate = binding.startDateInput.text.toString()
        val endDate = binding.endDateInput.text.toString()
        val city = binding.cityInput.text.toString()

        // The spinner stays visible until one of the response or error callbacks below hides it.
        binding.progressBar.visibility = View.VISIBLE

        val requestQueue = (application as BribeDorApp).requestQueue
        val id = authHelper.getUserId()
        if (id == null) {
            Toast.makeText(this, "Ошибка: пользователь не авторизован", Toast.LENGTH_SHORT).show()
            finish()
            return
        }
        val url = "$SITE_URL/mobile_api/android_api.php?action=add_order"
        // Подготавливаем параметры для multipart запроса
        val params = HashMap<String, String>().apply {
            put("user_id", id)
            put("title", title)
            put("text", description)
            put("price", price)
            put("dateStart", startDate)
            put("dateEnd", endDate)
            put("address", address)
            put("category", category)
            put("city", city)
        }

        // Подготавливаем фото
        val files = HashMap<String, File>()
        // Without a selected image, the request goes out with an empty files map.
        selectedImageUri?.let { uri ->
            val file = File(cacheDir, "photo.jpg")
            file.createNewFile()

            // The photo is copied into a File because the request takes a map of File objects, not
            // content URIs. A failed copy is only logged, and the order is still sent without the
            // photo.
            try {
                contentResolver.openInputStream(uri).use { inputStream ->
                    FileOutputStream(file).use { outputStream ->
                        inputStream?.copyTo(outputStream)
                    }
                }
                files["photo"] = file
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        // Создаем multipart request
        val multipartRequest = object : MultipartRequest(
            url,
            params,
            files,
            { response ->
                try {
                    // Decodes the raw response bytes as UTF-8 and expects a JSON object with
                    // string keys "result" and "action". A non-JSON body or a missing key throws
                    // and lands in the catch below.
                    val responseString = String(response.data, Charsets.UTF_8)
                    val jsonResponse = JSONObject(responseString)
                    val result = jsonResponse.getString("result")
                    val action = jsonResponse.getString("action")

                    runOnUiThread {
                        // Only "ok" counts as success. Any other result shows the server's action
                        // text as an error and keeps the form open for another try.
                        if (result == "ok") {
                            Toast.makeText(this, action, Toast.LENGTH_SHORT).show()
                            setResult(Activity.RESULT_OK)
                            finish()
                        } else {
                            Toast.makeText(this, "Ошибка: $action", Toast.LENGTH_SHORT).show()
                        }
                    }
                } catch (e: Exception) {
                    runOnUiThread {
                        Toast.makeText(this, "Ошибка обработки ответа", Toast.LENGTH_SHORT).show()
                        Log.e("API", "Error parsing response", e)
                    }
                } finally {
                    // The finally block hides the spinner whether parsing succeeded or failed.
                    runOnUiThread {
                        binding.progressBar.visibility = View.GONE
                    }
                }
            },
            { error ->
                runOnUiThread {
                    Toast.makeText(this, "Ошибка сети: ${error.message}", Toast.LENGTH_SHORT).show()
                    Log.e("API", "Network error", error)
                    binding.progressBar.visibility = View.GONE
                }
            }
        ) {
            // Sends an Accept header asking the server to reply in JSON.
            override fun getHeaders(): MutableMap<String, String> {
                return HashMap<String, String>().apply {
                    put("Accept", "application/json")
                }
            }
        }

        // The request is queued asynchronously, so publishJob returns at once and the callbacks
        // above report the outcome.
        requestQueue.add(multipartRequest)
    }

    private fun takePhoto() {
        // The URI is stored before launching so the result callback can take and preview it,
        // since TakePicture only reports success. A cancelled camera keeps the earlier photo.
        cameraImageUri = createImageFileUri()
        cameraImageUri?.let { takePhotoResult.launch(it) }
    }

    private fun choosePhotoFromGallery() {
        pickPhotoResult.launch("image/*")
    }

    private fun createImageFileUri(): Uri? {
        return try {
            // The timestamp is precise to the second, and createTempFile adds its own unique
            // digits to the prefix, so two shots in the same second still get distinct files.
            val timeStamp = SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(Date())
            val imageFileName = "JPEG_${timeStamp}_"
            // This is the app-specific external Pictures directory. If getExternalFilesDir returns
            // null, createTempFile falls back to the default temporary directory.
            val storageDir = getExternalFilesDir(Environment.DIRECTORY_PICTURES)
            val imageFile = File.createTempFile(imageFileName, ".jpg", storageDir)
            // The authority must match a FileProvider declared as the package name plus
            // ".provider". getUriForFile throws for a file outside the provider's configured
            // paths, and the catch turns that into a toast and null, so takePhoto launches
            // nothing.
            FileProvider.getUriForFile(this, "${applicationContext.packageName}.provider", imageFile)
        } catch (e: Exception) {
            e.printStackTrace()
            Toast.makeText(this, "Ошибка создания файла", Toast.LENGTH_SHORT).show()
            null
        }
    }

    private fun loadCategories() {
        val requestQueue = (application as BribeDorApp).requestQueue
        binding.progressBar.visibility = View.VISIBLE

        val jsonArrayRequest = JsonArrayRequest(
            Request.Method.GET,
            "$SITE_URL/mobile_api/android_api.php?action=cats",
            null,
            { response: JSONArray ->
                try {
                    // The list is cleared first so a reload replaces entries rather than appending
                    // them. Each element must be an object with a "name" string; one bad element
                    // aborts the loop with the list partly filled, and the adapter is then never
                    // attached.
                    categories.clear()
                    for (i in 0 until response.length()) {
                        val category = response.getJSONObject(i)
                        categories.add(category.getString("name"))
                    }
                    // The adapter is attached only after a successful parse, so until then the
                    // category field offers no suggestions.
                    setupCategoryAutoComplete()
                } catch (e: Exception) {
                    Log.e("API", "Error parsing categories", e)
                    Toast.makeText(this, "Ошибка загрузки категорий", Toast.LENGTH_SHORT).show()
                } finally {
                    binding.progressBar.visibility = View.GONE
                }
            },
            { error: VolleyError ->
                Log.e("API", "Error loading categories: ${error.message}")
                Toast.makeText(this, "Ошибка загрузки категорий: ${error.message}", Toast.LENGTH_SHORT).show()
                binding.progressBar.visibility = View.GONE
            }
        )

    requestQueue.add(jsonArrayRequest)
    }

    private fun setupCategoryAutoComplete() {
        val adapter = ArrayAdapter(this, R.layout.dropdown_menu_item, categories)

        binding.categoryInput.apply {
            setAdapter(adapter)
            // A threshold of 1 starts filtering from the first character.
            threshold = 1
            // TYPE_NULL keeps the soft keyboard from opening, so the category is chosen from the
            // dropdown rather than typed.
            inputType =  InputType.TYPE_NULL
            setOnItemClickListener { _, _, _, _ -> clearFocus() }
        }
    }

    private fun setupDatePickers() {
        // The locale is fixed to Locale.US so the written dates do not vary with the device
        // locale.
        val dateFormat = SimpleDateFormat("dd.MM.yyyy", Locale.US)

        binding.startDateInput.setOnClickListener {
            showDatePicker { date ->
                binding.startDateInput.setText(dateFormat.format(date.time))
                // A start after the current end moves the end to the day after the start; the same
                // day keeps it. Calendar.add rolls over month and year, so the last day of a month
                // gives the first of the next.
                if (binding.endDateInput.text?.isEmpty() == true || date.after(parseDate(binding.endDateInput.text.toString()))) {
                    val nextDay = date.clone() as Calendar
                    nextDay.add(Calendar.DAY_OF_MONTH, 1)
                    binding.endDateInput.setText(dateFormat.format(nextDay.time))
                }
            }
        }

        // The end's minimum is the start's midnight, so the end may equal the start. With no start
        // set, the minimum is one second before now, so today stays selectable.
        binding.endDateInput.setOnClickListener {
            showDatePicker(
                minDate = if(binding.startDateInput.text.toString().isNotEmpty())
                    parseDate(binding.startDateInput.text.toString()).timeInMillis
                else
                    System.currentTimeMillis() - 1000
            ) { date ->
                binding.endDateInput.setText(dateFormat.format(date.time))
            }
        }
    }

    /**
     * By default the minimum is one second before now, so today can be picked while earlier days
     * are disabled. The callback receives a Calendar at midnight of the picked day, with the
     * zero-based month that DatePickerDialog reports.
     */
    private fun showDatePicker(minDate: Long = System.currentTimeMillis() - 1000, onDateSelected: (Calendar) -> Unit) {
        val datePicker = DatePickerDialog(
            this,
            { _, year, month, day ->
                // Midnight of the picked day, as a parsed date is, so the two compare by day.
                val selected = Calendar.getInstance().apply {
                    clear()
                    set(year, month, day)
                }
                onDateSelected(selected)
            },
            calendar.get(Calendar.YEAR),
            calendar.get(Calendar.MONTH),
            calendar.get(Calendar.DAY_OF_MONTH)
        )

        // minDate takes epoch milliseconds.
        datePicker.datePicker.minDate = minDate
        datePicker.show()
    }

    /**
     * Reads a dd.MM.yyyy string into a Calendar. Any failure returns the current moment instead of
     * throwing, so callers always get a value.
     */
    private fun parseDate(dateString: String): Calendar {
        return try {
            val format = SimpleDateFormat("dd.MM.yyyy", Locale.getDefault())
            val date = format.parse(dateString)
            Calendar.getInstance().apply { time = date!!  }
        } catch (e: Exception) {
            Calendar.getInstance()
        }
    }

    private fun setupLocationUpdates() {
        // Asks for high accuracy, with updates wanted every 10 seconds but accepted as often as
        // every 5.
        locationRequest = LocationRequest.create().apply {
            priority = LocationRequest.PRIORITY_HIGH_ACCURACY
            interval = 10000 // 10 seconds
            fastestInterval = 5000 // 5 seconds
        }

        locationCallback = object : LocationCallback() {
            override fun onLocationResult(locationResult: LocationResult) {
                // lastLocation is the newest fix in the batch and may be null, in which case
                // nothing happens.
                val location = locationResult.lastLocation
                location?.let {
                    // This runs on the main looper passed to requestLocationUpdates, so the
                    // blocking geocoder lookup gets a thread of its own. Updates fill only empty
                    // address and city fields, so nothing typed by hand is overwritten.
                    Thread { getAddressFromLocation(it.latitude, it.longitude) }.start()
                }
            }
        }
    }

    private fun getAddressFromLocation(lat: Double, lon: Double) {
        try {
            // The Russian locale asks for address parts in Russian. getFromLocation blocks on a
            // lookup, which is why the caller runs it on its own thread, and a maximum of 1 keeps
            // only the first match.
            val geocoder = Geocoder(this, Locale("ru", "RU"))
            val addresses = geocoder.getFromLocation(lat, lon, 1)
            addresses?.firstOrNull()?.let { address ->
                val street = address.thoroughfare ?: ""
                val houseNumber = address.subThoroughfare ?: ""
                val city = address.locality ?: ""

                // View updates go through runOnUiThread because this method runs on the worker
                // thread started by the location callback.
                runOnUiThread {
                    // A missing street or house number is left out with its comma.
                    if (binding.addressInput.text.isNullOrEmpty()) binding.addressInput.setText(listOf(street, houseNumber).filter { it.isNotEmpty() }.joinToString(", "))
                    if (binding.cityInput.text.isNullOrEmpty()) binding.cityInput.setText(city)
                }
            }
        } catch (e: Exception) {
            // Each failed update shows its own toast, so repeated failures repeat the message.
            runOnUiThread {
                Toast.makeText(this, "Не удалось определить адрес", Toast.LENGTH_SHORT).show()
                Log.e("Geocoder", "Error getting address", e)
            }
        }
    }

    private fun requestLocationPermission() {
        // If permission is already granted, updates start immediately; otherwise the answer comes
        // back through onRequestPermissionsResult.
        if (ContextCompat.checkSelfPermission(
                this,
                Manifest.permission.ACCESS_FINE_LOCATION
            ) == PackageManager.PERMISSION_GRANTED
        ) {
            startLocationUpdates()
        } else {
            // When a rationale is due, a toast explains it before the permission is requested.
            if (ActivityCompat.shouldShowRequestPermissionRationale(
                    this,
                    Manifest.permission.ACCESS_FINE_LOCATION
                )
            ) {
                Toast.makeText(
                    this,
                    "Для автоматического определения адреса нужны разрешения",
                    Toast.LENGTH_LONG
                ).show()
            }
            ActivityCompat.requestPermissions(
                this,
                arrayOf(Manifest.permission.ACCESS_FINE_LOCATION),
                LOCATION_PERMISSION_REQUEST_CODE
            )
        }
    }

    @SuppressLint("MissingPermission")
    private fun startLocationUpdates() {
        // The permission is checked again because @SuppressLint only silences the warning, and
        // this method is reached both from the initial check and from the permission result.
        if (ActivityCompat.checkSelfPermission(
                this,
                Manifest.permission.ACCESS_FINE_LOCATION
            ) != PackageManager.PERMISSION_GRANTED) {
            return
        }
        // Callbacks are delivered on the main looper, which is why the callback hands geocoding to
        // a new thread.
        fusedLocationClient.requestLocationUpdates(
            locationRequest,
            locationCallback,
            Looper.getMainLooper()
        )
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == LOCATION_PERMISSION_REQUEST_CODE) {
            // An empty grantResults array means the request was interrupted, and it is treated as
            // a denial.
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                startLocationUpdates()
            } else {
                Toast.makeText(
                    this,
                    "Без разрешения местоположение не будет определено",
                    Toast.LENGTH_SHORT
                ).show()
            }
        }
    }

    override fun onPause() {
        super.onPause()
        // Removing the callback stops both the fixes and the geocoder threads they start. Updates
        // are requested again only through startLocationUpdates, which runs from the permission
        // check in onCreate and from the permission result.
        fusedLocationClient.removeLocationUpdates(locationCallback)
    }
}
