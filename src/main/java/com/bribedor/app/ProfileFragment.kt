/*
 * Shows the signed-in user's profile, lets them replace the profile photo and log out, and opens
 * the edit, notification and feedback screens. Profile data comes from a GET that returns a JSON
 * array; its first object is parsed into User and written into the views by updateUI. A tap on the
 * photo runs the permission check, which either opens the system picker directly or first goes
 * through a permission request and its dialogs. A picked Uri is uploaded at once as a multipart
 * POST. Both requests use the application's shared Volley queue, and their callbacks stop early
 * once the view is gone.
 */
package com.bribedor.app

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.MediaStore
import android.provider.Settings
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.android.volley.DefaultRetryPolicy
import com.android.volley.Request
import com.android.volley.toolbox.JsonArrayRequest
import com.bumptech.glide.Glide
import com.bribedor.app.databinding.FragmentProfileBinding
import java.text.SimpleDateFormat
import java.util.Locale
import org.json.JSONException
import org.json.JSONObject

class ProfileFragment : Fragment() {

    /**
     * Holds the view binding only between onCreateView and onDestroyView. The network callbacks
     * test this field rather than binding, because binding throws once the field is null.
     */
    private var _binding: FragmentProfileBinding? = null
    private val binding get() = _binding!!
    /**
     * Set in onCreateView, so any method that reads the user id must run after the view exists.
     */
    private lateinit var authHelper: AuthHelper
    private var selectedImageUri: Uri? = null
    /**
     * Starts false because onViewCreated already loads the data. onPause sets it and the next
     * onResume clears it, so each return to the screen reloads exactly once.
     */
    private var allowRefresh = false // Флаг для обновления данных при возвращении на фрагмент

    // Объявляем launcher для запроса разрешения
    private val requestPermissionLauncher = registerForActivityResult(
        ActivityResultContracts.RequestPermission()
    ) { isGranted: Boolean ->
        if (isGranted) {
            // Both launchers are field initializers because the Activity Result API requires
            // registration before the fragment is started. A grant opens the picker directly.
            openImageChooser()
        } else {
            // A denial leads to this dialog, including one the system answers without showing a
            // prompt.
            showPermissionDeniedDialog()
        }
    }

    // Лаунчер для выбора изображения
    private val pickImageLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        if (result.resultCode == Activity.RESULT_OK) {
            // A cancelled picker or a result without a Uri does nothing. Otherwise the upload
            // starts immediately, with no confirmation step.
            result.data?.data?.let { uri ->
                selectedImageUri = uri
                uploadProfilePhoto(uri)
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflated without attaching; the fragment attaches the returned root itself.
        _binding = FragmentProfileBinding.inflate(inflater, container, false)
        authHelper = AuthHelper(requireContext())
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // loadUserData never shows the progress bar itself, so each caller turns it on first and
        // the request callbacks hide it.
        binding.progressBar.visibility = View.VISIBLE
        loadUserData()

        // Обработчики нажатий
        binding.userPhoto.setOnClickListener {
            checkStoragePermissionAndPickImage()
        }

        binding.logoutButton.setOnClickListener {
            logoutUser()
        }

        // Кнопка редактирования профиля
        binding.editProfileButton.setOnClickListener {
            // Each of the three screen buttons catches any exception from startActivity, such as
            // an activity missing from the manifest, and reports it in a toast.
            try {
                val intent = Intent(requireContext(), EditProfileActivity::class.java)
                startActivity(intent)
            } catch (e: Exception) {
                e.printStackTrace()
                Toast.makeText(requireContext(), "Ошибка открытия редактора: ${e.message}", Toast.LENGTH_SHORT).show()
            }
        }

        // Кнопка настроек уведомлений
        binding.notificationsButton.setOnClickListener {
            try {
                val intent = Intent(requireContext(), NotificationSettingsActivity::class.java)
                startActivity(intent)
            } catch (e: Exception) {
                e.printStackTrace()
                Toast.makeText(requireContext(), "Ошибка открытия настроек: ${e.message}", Toast.LENGTH_SHORT).show()
            }
        }

        // Кнопка обратной связи
        binding.feedbackButton.setOnClickListener {
            try {
                val intent = Intent(requireContext(), FeedbackActivity::class.java)
                startActivity(intent)
            } catch (e: Exception) {
                e.printStackTrace()
                Toast.makeText(requireContext(), "Ошибка открытия формы обратной связи: ${e.message}", Toast.LENGTH_SHORT).show()
            }
        }
    }

    private fun checkStoragePermissionAndPickImage() {
        // Проверяем разрешение на чтение хранилища
        val permission = Manifest.permission.READ_EXTERNAL_STORAGE

        // There are three outcomes. If permission is already granted, the picker opens. If the
        // system says an earlier denial merits an explanation, the rationale dialog comes first.
        // Otherwise the runtime request is made.
        if (ContextCompat.checkSelfPermission(requireContext(), permission) == PackageManager.PERMISSION_GRANTED) {
            openImageChooser()
        } else if (shouldShowRequestPermissionRationale(permission)) {
            showPermissionRationaleDialog()
        } else {
            // На Android 13+ запрашиваем доступ к изображениям
            val requestedPermission = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                // On API 33 and above the media-images permission is requested in place of the
                // storage one.
                Manifest.permission.READ_MEDIA_IMAGES
            } else {
                permission
            }
            requestPermissionLauncher.launch(requestedPermission)
        }
    }

    private fun showPermissionRationaleDialog() {
        // Confirming asks through the same launcher, so a grant or denial reaches the same
        // callback as a direct request.
        AlertDialog.Builder(requireContext())
            .setTitle("Требуется разрешение")
            .setMessage("Для выбора фотографии необходимо разрешение на доступ к хранилищу")
            .setPositiveButton("OK") { _, _ ->
                requestPermissionLauncher.launch(Manifest.permission.READ_EXTERNAL_STORAGE)
            }
            .setNegativeButton("Отмена", null)
            .show()
    }

    private fun showPermissionDeniedDialog() {
        // Reached only from the permission callback on denial. The positive button opens this
        // app's page in system settings.
        AlertDialog.Builder(requireContext())
            .setTitle("Доступ запрещен")
            .setMessage("Вы запретили доступ к хранилищу. Вы можете изменить это в настройках приложения.")
            .setPositiveButton("Настройки") { _, _ ->
                openAppSettings()
            }
            .setNegativeButton("Закрыть", null)
            .show()
    }

    private fun openAppSettings() {
        val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS).apply {
            // A package-scheme Uri selects this app's details page in system settings.
            data = Uri.fromParts("package", requireContext().packageName, null)
        }
        startActivity(intent)
    }

    private fun openImageChooser() {
        // The chosen Uri comes back in pickImageLauncher's callback, which starts the upload.
        val intent = Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI).apply {
            type = "image/*"
        }
        pickImageLauncher.launch(intent)
    }

    private fun uploadProfilePhoto(imageUri: Uri) {
        // Without a stored user id the upload is abandoned with a toast, before the progress bar
        // is shown.
        val userId = authHelper.getUserId() ?: run {
            Toast.makeText(requireContext(), "Ошибка: ID пользователя не найден", Toast.LENGTH_SHORT).show()
            return
        }

        binding.progressBar.visibility = View.VISIBLE

        val url = "$SITE_URL/mobile_api/android_api.php?action=editphotouser"
        val requestQueue = (requireActivity().application as BribeDorApp).requestQueue

        // Получаем байты изображения
        val inputStream = requireContext().contentResolver.openInputStream(imageUri)
        // The whole image is read into memory before the request is built. If the resolver returns
        // no stream, imageBytes stays null and the request goes out without a photo part.
        val imageBytes: ByteArray? = inputStream?.readBytes()
        inputStream?.close()

        // An anonymous subclass, so that getByteData can capture userId and imageBytes from this
        // call.
        val uploadRequest = object : VolleyFileUploadRequest(
            Request.Method.POST,
            url,
            answer@{ response ->
                // An answer that arrives after the user left the screen has no view to fill.
                if (_binding == null) return@answer
                try {
                    val jsonResponse = JSONObject(response)
                    // A missing result key throws JSONException and ends in the catch below. A
                    // result other than ok or error shows nothing, but the finally still hides the
                    // progress bar.
                    when (jsonResponse.getString("result")) {
                        "ok" -> {
                            // On ok the local Uri is shown at once. loadUserData then fetches the
                            // profile, and its updateUI reloads the photo from the server's URL.
                            // This finally hides the bar while that reload is still running.
                            Toast.makeText(requireContext(), "Фото профиля успешно обновлено", Toast.LENGTH_SHORT).show()
                            // Обновляем изображение в UI
                            Glide.with(this@ProfileFragment)
                                .load(imageUri)
                                .placeholder(R.mipmap.ic_launcher_foreground)
                                .into(binding.userPhoto)
                            // Также обновляем данные пользователя
                            loadUserData()
                        }
                        "error" -> {
                            // An error answer must carry an action field; without it getString
                            // throws and the generic parse toast is shown instead.
                            val errorAction = jsonResponse.getString("action")
                            Toast.makeText(requireContext(), "Ошибка: $errorAction", Toast.LENGTH_SHORT).show()
                        }
                    }
                } catch (e: JSONException) {
                    Toast.makeText(requireContext(), "Ошибка обработки ответа сервера", Toast.LENGTH_SHORT).show()
                    e.printStackTrace()
                } finally {
                    binding.progressBar.visibility = View.GONE
                }
            },
            failure@{ error ->
                if (_binding == null) return@failure
                Toast.makeText(requireContext(), "Ошибка загрузки фото: ${error.message}", Toast.LENGTH_SHORT).show()
                error.printStackTrace()
                binding.progressBar.visibility = View.GONE
            }
        ) {
            // Supplies the multipart parts keyed by field name. user_id always goes as a
            // plain-text part, and photo only when bytes were read.
            override fun getByteData(): Map<String, DataPart> {
                val params = HashMap<String, DataPart>()
                // Добавляем ID пользователя
                params["user_id"] = DataPart("user_id", userId.toByteArray(), "text/plain")
                // Добавляем само фото
                imageBytes?.let {
                    params["photo"] = DataPart("photo.jpg", it, "image/jpeg")
                }
                return params
            }
        }

        // Устанавливаем таймаут 10 секунд
        uploadRequest.retryPolicy = DefaultRetryPolicy(
            10000, // Таймаут в миллисекундах (10 секунд)
            DefaultRetryPolicy.DEFAULT_MAX_RETRIES, // Количество попыток
            DefaultRetryPolicy.DEFAULT_BACKOFF_MULT // Множитель задержки
        )

        // The 10-second timeout applies to each attempt; Volley's default retry count and backoff
        // multiplier apply on top of it.
        requestQueue.add(uploadRequest)
    }

    

    private fun loadUserData() {
        val userId = authHelper.getUserId() ?: run {
            Toast.makeText(requireContext(), "Ошибка: ID пользователя не найден", Toast.LENGTH_SHORT).show()
            return
        }

        val url = "$SITE_URL/mobile_api/android_api.php?action=my_info&id=$userId"

        val requestQueue = (requireActivity().application as BribeDorApp).requestQueue

        // A network failure or a body that is not a JSON array reaches the error lambda. Both
        // lambdas return early when the view is gone.
        val jsonArrayRequest = JsonArrayRequest(
            Request.Method.GET, url, null,
            { response ->
                if (_binding == null) return@JsonArrayRequest
                try {
                    // An empty array gives a toast and leaves the UI unchanged. Only element 0 is
                    // read, even if more come back.
                    if (response.length() > 0) {
                        val json = response.getJSONObject(0)
                        val user = User.fromJson(json)
                        updateUI(user)
                    } else {
                        Toast.makeText(requireContext(), "Данные пользователя не найдены", Toast.LENGTH_SHORT).show()
                    }
                } catch (e: JSONException) {
                    e.printStackTrace()
                    Toast.makeText(requireContext(), "Ошибка обработки данных", Toast.LENGTH_SHORT).show()
                } finally {
                    // Runs on every outcome of the success lambda, including a caught parse
                    // failure, so the bar is hidden after any response.
                    binding.progressBar.visibility = View.GONE
                }
            },
            { error ->
                if (_binding == null) return@JsonArrayRequest
                error.printStackTrace()
                Toast.makeText(requireContext(), "Ошибка загрузки данных: ${error.message}", Toast.LENGTH_SHORT).show()
                binding.progressBar.visibility = View.GONE
            }
        )

        requestQueue.add(jsonArrayRequest)
    }

    private fun updateUI(user: User) {
        // Используем Glide для загрузки изображения
        Glide.with(this)
            .load(user.urlimg)
            .placeholder(R.mipmap.ic_launcher_foreground)
            .into(binding.userPhoto)

        // Текстовые данные
        binding.username.text = user.nick
        // The parts are joined with single spaces, so an empty part leaves a doubled space; f="A",
        // i="", o="C" gives "A  C".
        binding.fullName.text = "${user.f} ${user.i} ${user.o}"
        binding.userId.text = "ID: ${user.id}"
        
        // Дата последнего входа выводится как есть
        binding.lastLogin.text = "Последний вход: ${user.lastsession}"

        // Форматируем дату рождения
        val birthDateInput = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
        // Expects yyyy-MM-dd, so 1990-05-17 is shown below as 17.05.1990. Parsing is lenient by
        // default, so 1990-13-01 rolls over to 01.01.1991 instead of failing.
        val birthDate = try {
            birthDateInput.parse(user.dr)
        } catch (e: Exception) {
            null
        }
        val birthDateFormat = SimpleDateFormat("dd.MM.yyyy", Locale.getDefault())
        // A date that doesn't parse is shown as the server sent it.
        binding.birthDate.text = "Дата рождения: ${birthDate?.let { birthDateFormat.format(it) } ?: user.dr}"
        
        // Only the exact string "1" maps to male; any other value, including empty, shows female.
        binding.gender.text = "Пол: ${if (user.sex == "1") "Мужской" else "Женский"}"
        binding.city.text = "Город: ${user.city}"
        binding.phone.text = "Телефон: ${user.tel}"
        binding.email.text = "Email: ${user.email}"
        binding.about.text = user.about
        }

    private fun logoutUser() {
        // Очищаем данные аутентификации
        AuthHelper(requireContext()).clearAuthData()

        // Сбрасываем состояние SessionManager
        (requireActivity().application as BribeDorApp).sessionManager.checkAuth()

        // Перенаправляем на экран входа
        val intent = Intent(requireActivity(), AuthActivity::class.java).apply {
            // CLEAR_TASK together with NEW_TASK leaves AuthActivity as the only activity in the
            // task, so Back cannot return to the profile.
            flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
        }
        startActivity(intent)
        requireActivity().finish()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Nulling the binding lets callbacks of requests still in flight see that the view is gone
        // and skip their UI updates.
        _binding = null
    }

    // Используем onResume и onPause для обновления данных
    override fun onResume() {
        super.onResume()
        // Reloads only after an onPause, so the first onResume after creation skips it.
        if (allowRefresh) {
            allowRefresh = false
            binding.progressBar.visibility = View.VISIBLE
            loadUserData()
        }
    }

    override fun onPause() {
        super.onPause()
        // Every pause arms the reload for the next onResume.
        if (!allowRefresh) {
            allowRefresh = true
        }
    }
}
